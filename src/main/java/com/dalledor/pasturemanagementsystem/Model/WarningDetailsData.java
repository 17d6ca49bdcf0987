package com.dalledor.pasturemanagementsystem.Model;

/**
 * Temperature series around one warning, paged by total like the environment series.
 */
public class WarningDetailsData extends FarmEnvironmentData {
}
