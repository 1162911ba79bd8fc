/*
 * Callback pair: a list became ready, or an index was chosen.
 */
package unnamed;

import java.util.Vector;

public abstract interface DataListener
{
    public abstract void onListReady(Vector list);

    public abstract void onIndexSelected(int index);
}
