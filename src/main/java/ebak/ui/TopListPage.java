/*
 * Renders the top list as HTML. It loads a template resource, then appends a richest table and a
 * winners table, each built by appendTable, and closes the markup. goBack and onClose both return
 * to the main menu.
 */
package ebak.ui;

import ebak.game.GameController;
import ebak.protocol.model.Profile;
import ebak.l.ResourceLoader;

import java.util.List;

public class TopListPage extends BaseScreen {
    public TopListPage(GameController navigator) {
        super(navigator);
    }

    /**
     * Expects profiles ordered by descending score. rank rises only when a score drops below the
     * previous one, so scores 50, 50, 30 get ranks 1, 1, 2. Row shading alternates by row index,
     * not by rank.
     */
    private static void appendTable(StringBuilder builder, String scoreLabel, List<Profile> profiles) {
        builder.append("<table><tr><th>Pos</th><th>Name</th><th>" + scoreLabel + "</th></tr>\n");
        int lastScore = -1;
        int rank = 0;
        int index = 0;
        for (Profile profile : profiles) {
            // Equal scores share a rank
            if (lastScore < 0 || profile.score < lastScore) {
                lastScore = profile.score;
                rank++;
            }
            builder.append((index & 1) == 1 ? "<tr class=\"odd\"><td>" : "<tr><td>")
                .append(rank).append(".</td><td>")
                .append(HtmlEscaper.escape(profile.displayName)).append("</td><td>")
                .append(profile.score).append("</td></tr>\n");
            index++;
        }
        builder.append("</table>");
    }

    /**
     * The two tables are appended after the template's text, and the closing div, body and html
     * tags come last.
     */
    public String render(List<Profile> richest, List<Profile> winners) {
        String template = ResourceLoader.readResource("/templates/toplist.tmpl");
        StringBuilder html = new StringBuilder(template);
        html.append("<h3>Richest players</h3>");
        appendTable(html, "Dellas", richest);
        html.append("<h3>Greatest winners</h3>");
        appendTable(html, "Win", winners);
        html.append("</div></body></html>");
        return html.toString();
    }

    public void goBack() {
        navigator.showMainMenu();
    }

    public void onClose() {
        navigator.showMainMenu();
    }
}
