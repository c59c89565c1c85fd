/*
 * Extends N0_2 without adding any members, giving it an analytics2 name.
 */
package analytics2;

import A2.N0_2;

public interface AnalyticsEventListener extends N0_2 {}
