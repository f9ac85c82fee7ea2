package de.evtetra.base.location;

/**
 * Immutable named coordinate with an enabled flag. All fields are set once, in the constructor.
 */
public class GeoPlace
{
    private String name;
    private double latitude;
    private double longitude;
    private boolean enabled;

    public GeoPlace(String name, double latitude, double longitude, boolean enabled)
    {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.enabled = enabled;
    }

    public String getName()
    {
        return name;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
