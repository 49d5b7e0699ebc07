package sdk.network

/**
 * The preferences side of the SDK's database, as the collectors reach it.
 */
internal class MeasurementStore(val database: MeasurementDatabase)
