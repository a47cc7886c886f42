/*
 * Moves a float position toward a target by one step per update call, with velocity and
 * acceleration capped per step. update chooses between accelerating, using a searched
 * acceleration, or braking, based on the stopping distance v*v/(2*maxAcceleration); distanceAfter,
 * searchSpeed and applyBrake serve those choices. Each step advances position by the mean of the
 * old and new velocity. The value locks onto the target and sets settled once it reaches or passes
 * it, and setTarget and setVelocity clear settled to start motion again.
 */
package ebak.scene;

import ebak.e.MathUtil;

public class SmoothValue {

    public float position;

    public float target;
    public float velocity;

    /**
     * Per-step cap on the size of velocity; it stays unbounded unless set through the two-argument
     * constructor or setMaxVelocity.
     */
    public float maxVelocity = Float.MAX_VALUE;
    public float maxAcceleration;

    public boolean settled;

    /**
     * Leaves maxAcceleration at 0 and settled false, while the other constructors start settled.
     */
    public SmoothValue() {
    }

    public SmoothValue(float maxAccel) {
        this.maxAcceleration = scaleAccel(maxAccel);
        this.settled = true;
    }

    public SmoothValue(float maxAccel, float maxVelocity) {
        this.maxAcceleration = scaleAccel(maxAccel);
        this.maxVelocity = scaleVelocity(maxVelocity);
        this.settled = true;
    }

    /**
     * Symmetric clamp into [-max, max], e.g. clamp(5, 3) = 3 and clamp(-5, 3) = -3.
     */
    public static float clamp(float value, float max) {
        if (value > max) return max;
        if (value < -max) return -max;
        return value;
    }

    /**
     * Estimated distance travelled if the velocity is changed by {@code accel} in the {@code dir} direction.
     */
    private float distanceAfter(int dir, float accel) {
        // first, change the velocity
        float highV = clamp(velocity + dir * accel, maxVelocity);

        // If the velocity keeps its direction, the estimate is this step's distance (the mean of
        // old and new velocity) plus the distance needed to stop from highV at maxAcceleration.
        // For example, v=2, accel=1 and maxAcceleration=1 give highV=3 and 2.5 + 4.5 = 7.
        float dist;
        if (MathUtil.sameSign(this.velocity, highV)) {
            dist = Math.abs((velocity + highV) * 0.5f);
            // then add the distance needed to slow down again
            dist = highV * (0.5f * highV) / maxAcceleration + dist;
        } else {
            // The velocity reverses during this step, so t is the fraction of the step before it
            // reaches zero, and only that part counts.
            float t = Math.abs(velocity / (highV - velocity));
            dist = Math.abs(t * (velocity * 0.5f));
        }
        return dist;
    }

    /**
     * Decelerates at the constant rate that stops exactly within kDist. For example, v=2 and
     * kDist=4 give accel 0.5 and t=4 steps, so velocity becomes 1.5 and position gains 1.75.
     */
    private void applyBrake(int dir, float brakeDistance, float kDist, float previousVelocity) {
        // deceleration needed to stop within the remaining distance
        float accel = velocity * 0.5f * velocity / kDist;
        float t = velocity / accel;
        // With less than one step left before stopping, it snaps to the target and settles.
        if (Math.abs(t) < 1) {
            this.settled = true;
            this.position = target;
            this.velocity = 0;
            return;
        }

        this.velocity = clamp(velocity - accel * dir, maxVelocity);
        float v2 = (velocity + previousVelocity) * 0.5f;
        this.position += v2;
    }

    /**
     * Bisects the acceleration over [-maxAcceleration, maxAcceleration]: overshooting kDist lowers
     * max and falling below 80% raises min.
     */
    private float searchSpeed(int dir, float kDist) {
        float min = -maxAcceleration;
        float max = maxAcceleration;

        // bisect until the resulting distance lies between 80% and 100% of kDist
        while (true) {
            float next = 0.5f * (min + max);

            float away = distanceAfter(dir, next) / kDist;
            if (away > 1) {
                max = next;
            } else if (away > 0.8f) {
                return next;
            } else {
                min = next;
            }
        }
    }

    /**
     * Multiplies by 1/30, and scaleAccel below uses 1/900, the square of that factor.
     */
    public static float scaleVelocity(float maxVelocity) {
        return 0.033333335f * maxVelocity;
    }

    public static float scaleAccel(float acceleration) {
        return 0.0011111113f * acceleration;
    }

    /**
     * Must be called as often as possible.
     */
    public void update() {
        if (this.settled) return;
        // Close in both position and velocity, so it snaps to the target to end tiny residual
        // motion.
        if (MathUtil.approxEquals(this.target, this.position, 0.001f) && MathUtil.approxEquals(velocity, 0, 0.001f)) {
            this.settled = true;
            this.position = target;
            velocity = 0;
            return;
        }

        // Kept so that position advances by the mean of the old and new velocity.
        float previousVelocity = velocity;

        float dist = this.target - position;
        float kDist = Math.abs(dist);
        // forward means the velocity already points toward the target.
        boolean forward = MathUtil.sameSign(dist, this.velocity);
        int dir;
        // When exactly on the target, dir follows the sign of the velocity instead.
        if (dist == 0) {
            dir = velocity > 0 ? 1 : -1;
        } else {
            dir = dist > 0 ? 1 : -1;
        }

        if (forward) {
            // Distance needed to stop at full deceleration.
            float brakeDist = velocity * 0.5f * velocity / maxAcceleration;
            boolean brake = brakeDist <= kDist;
            if (brake) {
                float brakePercent = brakeDist / kDist;
                // braking distance above 80% of the remaining distance, hit the brakes
                if (brakePercent > 0.8f) {
                    applyBrake(dir, brakeDist, kDist, previousVelocity);
                } else {
                    float accel;
                    // If a full-acceleration step still leaves room to stop, maxAcceleration is
                    // used; otherwise a smaller value is searched for. For example, with v=2, the
                    // target 10 ahead and maxAcceleration=1, brakeDist is 2 and distanceAfter is
                    // 7, which is at most 10, so v becomes 3 and position gains 2.5.
                    float kDistAfter = distanceAfter(dir, maxAcceleration);
                    if (kDistAfter > kDist) {
                        // we need to negotiate the braking
                        accel = searchSpeed(dir, kDist);
                    } else {
                        accel = maxAcceleration;
                    }
                    this.velocity = clamp(dir * accel + this.velocity, maxVelocity);
                    float v2 = (velocity + previousVelocity) * 0.5f;
                    this.position += v2;
                }
            } else {
                // apply max brake
                this.velocity = clamp(this.velocity - dir * maxAcceleration, maxVelocity);
                float v2 = (velocity + previousVelocity) * 0.5f;
                this.position += v2;

                float distAfter = this.target - this.position;
                if (!MathUtil.sameSign(velocity, previousVelocity) && MathUtil.sameSign(dist, distAfter)) {
                    // velocity turned around before the target: jump to the target and stop.
                    settled = true;
                    this.position = target;
                    velocity = 0;
                }
            }
        } else {
            // accelerate towards target
            this.velocity = clamp(this.velocity + dir * maxAcceleration, maxVelocity);
            float v2 = (velocity + previousVelocity) * 0.5f;
            this.position += v2;

            //
            // if the target was passed, then lock to the target.
            //
            float distAfter = target - this.position;
            if (!MathUtil.sameSign(dist, distAfter)) {
                position = target;
                velocity = 0;
                settled = true;
            }
        }

        // Repeats the settle check after the step so a value that just arrived stops on this same
        // call.
        if (!settled && MathUtil.approxEquals(this.target, this.position, 0.001f) && MathUtil.approxEquals(velocity, 0, 0.001f)) {
            this.settled = true;
            this.position = target;
            velocity = 0;
        }
    }

    public void setMaxVelocity(float maxVelocity) {
        this.maxVelocity = scaleVelocity(maxVelocity);
    }

    public void setMaxAcceleration(float maxAcceleration) {
        this.maxAcceleration = scaleAccel(maxAcceleration);
    }

    /**
     * Scaled the same way as maxVelocity, and clearing settled lets update move the value again.
     */
    public void setVelocity(float velocity) {
        this.velocity = scaleVelocity(velocity);
        this.settled = false;
    }

    /**
     * The target is not scaled; it is in the same units as position.
     */
    public void setTarget(float target) {
        this.target = target;
        this.settled = false;
    }

    @Override
    public String toString() {
        return String.format("pos:%.3f, v:%.3f", this.position, this.velocity);
    }
}
