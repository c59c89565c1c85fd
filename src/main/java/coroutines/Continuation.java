/*
 * Declares a resumable callback: the context it runs in, and a resumeWith taking one result
 * object.
 */
package coroutines;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
