package com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary;

/** A unit: its id, the name shown, and how many base units one of it is. */
public class Unit {
    private final String id;
    private final String name;
    private final double factor;
    private final String baseUnit;

    public Unit(String id, String name, double factor, String baseUnit) {
        this.id = id;
        this.name = name;
        this.factor = factor;
        this.baseUnit = baseUnit;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public double getFactor() { return factor; }

    public String getBaseUnit() { return baseUnit; }
}
