/*
 * Turns a Breakdown's parts into flat LineItem lists. buildAll gives one item per top-level part,
 * while buildFiltered gives the part whose name matches, followed by its children. The last
 * LineItem argument is 0 for top-level items, 1 for the selected part and 2 for its children.
 */
package app.reports.spending;

import com.evvivel.core_db.model.Breakdown;
import com.evvivel.core_db.model.LineItem;
import com.evvivel.core_db.model.NamedAmount;
import com.evvivel.core_db.model.NestedAmount;

import java.util.ArrayList;
import java.util.List;

public class TreeNodeBuilder implements NodeBuilder<Breakdown, LineItem> {

    @Override
    public List<LineItem> buildAll(Breakdown breakdown) {

        List<LineItem> rootLevelItems = new ArrayList<LineItem>();

        // Each item takes the part's position i in getParts() together with its name, amount and
        // weight.
        for (int i = 0; i < breakdown.getParts().size(); i++) {

            NestedAmount amount = breakdown.getParts().get(i);

            LineItem item = new LineItem(i, amount.getName(), amount.getAmount(),
                    amount.getWeight(), 0);

            rootLevelItems.add(item);
        }

        return rootLevelItems;
    }

    @Override
    public List<LineItem> buildFiltered(Breakdown breakdown, String selectedName) {

        List<LineItem> levelTwoItems = new ArrayList<LineItem>();

        for (int i = 0; i < breakdown.getParts().size(); i++) {

            NestedAmount amount = breakdown.getParts().get(i);

            // Only the first part with a matching name is used, because the break skips later
            // parts; with no match the list comes back empty.
            if (amount.getName().equals(selectedName)) {

                LineItem selectedItem = new LineItem(i, amount.getName(), amount.getAmount(),
                        amount.getWeight(), 1);

                levelTwoItems.add(selectedItem);

                for (int j = 0; j < amount.getChildren().size(); j++) {

                    NamedAmount child = amount.getChildren().get(j);

                    // Children get their own index within the child list and a weight of 0f. For
                    // parts [A, B] where B has children x and y, selecting B yields (1, B, …, 1),
                    // (0, x, …, 2), (1, y, …, 2).
                    LineItem childItem = new LineItem(j, child.getName(), child.getAmount(),
                            0f, 2);

                    levelTwoItems.add(childItem);
                }

                break;
            }
        }

        return levelTwoItems;
    }
}
