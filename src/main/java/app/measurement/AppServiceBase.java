/*
 * Gives subclasses checked access to services held by the MeasurementComponent in the inherited
 * host field. Each getter casts host, reads one field and passes it through a MeasurementComponent
 * check before returning it. ensureStarted first runs checkStarted on the WorkScheduler and then
 * calls that scheduler's own ensureStarted.
 */
package app.measurement;

public abstract class AppServiceBase extends HostRef {
    public AppServiceBase(MeasurementComponent component) {
        super(component);
    }

    @Override
    public final void ensureStarted() {
        MeasurementComponent component = (MeasurementComponent) host;

        WorkScheduler helper = component.database;

        MeasurementComponent.checkStarted(helper);
        helper.ensureStarted();
    }

    public final AppMeasurementHost getAnalyticsService() {
        MeasurementComponent component = (MeasurementComponent) host;

        AppMeasurementHost service = component.analytics;

        MeasurementComponent.checkInitialized(service);
        return service;
    }

    public final MeasurementHelper getMeasurementHelper() {
        MeasurementComponent component = (MeasurementComponent) host;

        MeasurementHelper measurementHelper = component.measurementHelper;
        MeasurementComponent.checkInitialized(measurementHelper);
        return measurementHelper;
    }

    public final UploadService getUploadService() {
        MeasurementComponent component = (MeasurementComponent) host;

        UploadService uploadService = component.uploadService;

        MeasurementComponent.checkInitialized(uploadService);
        return uploadService;
    }
}
