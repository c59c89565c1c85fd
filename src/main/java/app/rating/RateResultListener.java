/*
 * Receives the flow outcome: 0 or 1 for store yes or no, 2 or 3 for feedback yes or no.
 */
package app.rating;

public interface RateResultListener
{
    void onRatingFlowCompleted(int result);
}
