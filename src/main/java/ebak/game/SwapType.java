/*
 * Kinds of follow-up swap that CupGame2.shuffleCups() chooses after its first step.
 */
package ebak.game;

enum SwapType {
    Other,
    Repeat,
    ReversRepeat;
}
