package de.evtetra.base.location;

/**
 * Mutable name and address with coordinates. Name and address start as null.
 */
public class PlaceRecord
{
    private String name = null;
    private String address = null;

    private double latitude;

    private double longitude;

    public PlaceRecord()
    {

    }

    /**
     * The argument called address is stored as the name; the address field stays null until
     * setAddress.
     */
    public PlaceRecord(String address, double latitude, double longitude)
    {
        this.name = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }
}
