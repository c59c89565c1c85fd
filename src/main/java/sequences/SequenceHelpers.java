/*
 * Collects a sequence into a list. It returns the shared empty list when there are no elements,
 * passes a lone element to a helper, and copies two or more into a new ArrayList.
 */
package sequences;

import collections.EmptyListHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SequenceHelpers extends SequenceHelpersBase {
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyListHolder.INSTANCE;
        }
        Object next = it.next();
        // Checking hasNext after the first element decides the list form without counting the
        // elements first.
        if (!it.hasNext()) {
            return android.support.v4.media.session.h_2.u(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
