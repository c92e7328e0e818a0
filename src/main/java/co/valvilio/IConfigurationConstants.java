package co.valvilio;

/** Where crash reports go: base URL and report path. */
interface IConfigurationConstants {
    String getBaseUrl();

    String getErrorReportPath();
}
