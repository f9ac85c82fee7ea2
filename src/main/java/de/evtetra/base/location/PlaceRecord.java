/*
 * Mutable holder for a place's name, address and coordinates. The no-argument constructor leaves
 * name and address null and both coordinates at 0.0; name and address can be set afterwards.
 */
package de.evtetra.base.location;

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
     * Sets name and coordinates; the address field stays null until setAddress.
     */
    public PlaceRecord(String name, double latitude, double longitude)
    {
        this.name = name;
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
