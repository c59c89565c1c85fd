/*
 * Declares a remote interface extending IInterface, so implementations can be handed across
 * Binder; every call may throw RemoteException. Most methods take a ConsentSettings argument,
 * while the queries for conditional user properties, user properties for an app and batch upload
 * take appId, type and name strings instead. Methods return nothing, raw bytes, a String, an
 * AppInstance or untyped lists.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IMeasurementService extends IInterface {
    AppInstance getAppInstance(ConsentSettings settings) throws RemoteException;

    void deleteAllData(ConsentSettings settings) throws RemoteException;

    List getConditionalUserPropertiesFor(String appId, String type, String name) throws RemoteException;

    void disableCollection(ConsentSettings settings) throws RemoteException;

    void initialize(ConsentSettings settings) throws RemoteException;

    byte[] uploadBatch(EventBatch batch, String appId) throws RemoteException;

    String fetchString(ConsentSettings settings) throws RemoteException;

    void resetMeasurementData(ConsentSettings settings) throws RemoteException;

    void endSession(ConsentSettings settings) throws RemoteException;

    /**
     * The internal flag is passed through to the implementation together with the type and name
     * filters.
     */
    List getUserProperties(String type, String name, boolean internal, ConsentSettings settings) throws RemoteException;

    void logEvent(EventParcel event, ConsentSettings settings) throws RemoteException;

    void uploadEvents(EventBatch batch, ConsentSettings settings) throws RemoteException;

    void setUserProperty(PropertyParcel property, ConsentSettings settings) throws RemoteException;

    /**
     * Returns an ArrayList rather than a List, unlike the other list queries here.
     */
    ArrayList getUserPropertyHistory(ConsentSettings settings, boolean internal) throws RemoteException;

    List getConditionalUserProperties(String type, String name, ConsentSettings settings) throws RemoteException;

    List getUserPropertiesForApp(String appId, String type, String name, boolean internal) throws RemoteException;

    void setSessionParameters(ConsentSettings settings, Bundle bundle) throws RemoteException;

    /**
     * Takes plain values only, with no ConsentSettings, unlike most methods here.
     */
    void setCurrentScreen(long timestamp, String name, String className, String appId) throws RemoteException;

    void setDefaultParameters(ConsentSettings settings, Bundle bundle) throws RemoteException;

    void resetAnalyticsData(ConsentSettings settings) throws RemoteException;

    List getEventHistory(ConsentSettings settings, Bundle bundle) throws RemoteException;

    void setConsent(ConsentSettings settings) throws RemoteException;
}
