/*
 * Single shared marker object that stands for an absent receiver in callable references.
 */
package app.reflect;

import java.io.Serializable;

public final class NoReceiver implements Serializable {
    public static final NoReceiver NO_RECEIVER;

    static  {
        NO_RECEIVER = new NoReceiver();
    }
	
}
