package de.evtetra.base.location;

/**
 * Immutable named coordinate with a default-city flag. All fields are set once, in the constructor.
 */
public class GeoPlace
{
    private String name;
    private double latitude;
    private double longitude;
    private boolean defaultCity;

    public GeoPlace(String name, double latitude, double longitude, boolean defaultCity)
    {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.defaultCity = defaultCity;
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

    public boolean isDefaultCity()
    {
        return defaultCity;
    }
}
