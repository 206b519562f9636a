/*
 * Base of the filters that combine others: the conditions in the order tested, their count, and
 * the parts that the filter's text is made of.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterBase implements Filter {
    public final List<Object> conditions;
    public final int count;
    public final List<Object> parts;

    protected FilterBase(final List list) {
        this.parts = this.conditions = new ArrayList<Object>(list);
        this.count = list.size();
    }
}
