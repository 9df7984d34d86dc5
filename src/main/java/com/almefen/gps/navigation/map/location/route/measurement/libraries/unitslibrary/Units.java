/*
 * Builds and holds one shared catalogue of measurement, area, weight, volume, time, temperature
 * and currency units, each made from an id, a display name, a number and a base-unit string, and
 * indexed by id in a HashMap. getInstance creates the shared object lazily through initUnits,
 * which fills the public Unit fields first and then registers each of them in the map. getUnit and
 * the static getMatterState methods read that shared map, and getMatterState sorts a unit by its
 * base into volume (2) or weight (1).
 */
package com.almefen.gps.navigation.map.location.route.measurement.libraries.unitslibrary;

import java.util.HashMap;

public class Units {

    /**
     * These base strings are passed as the fourth argument of every Unit built in initUnits, so
     * units sharing one base belong to the same family; getMatterState compares against
     * BASE_LITERS and BASE_KILOGRAM only.
     */
    public static String BASE_SECONDS = "s";
    public static String BASE_KELVIN = "K";
    public static String BASE_SQUARED_METERS = "m2";
    public static String BASE_METER = "m";
    public static String BASE_KILOGRAM = "kg";
    public static String BASE_LITERS = "l";
    public static String BASE_EUR = "eur";


    /**
     * Keyed by each unit's getId(); only the shared instance gets a map, filled in initUnits.
     */
    public HashMap<String, Unit> hashMap;

    /**
     * Stays null until the first getInstance call, after which it is reused for every lookup.
     */
    private static Units units;
    /**
     * A Units made here has a null hashMap and null Unit fields; only the object made inside
     * initUnits is filled.
     */
    public Units(){

    }
    /**
     * Reads the static shared instance rather than this object, so the result is the same
     * whichever Units it is called on, and getInstance must have run first or units is still null.
     * An id not in the map yields null, as HashMap.get does.
     */
    public Unit getUnit(String unit_id){
        return units.hashMap.get(unit_id);
    }

    /**
     * The first call runs initUnits, which assigns units; later calls skip straight to returning
     * it.
     */
    public static Units getInstance(){
        if(units==null)
            initUnits();
        return units;
    }

    /**
     * Goes through getInstance, so it works before any other setup. For example, "ml" finds a unit
     * with base "l" and gives 2, "lb" has base "kg" and gives 1, an unknown id such as "xyz" gives
     * 0, and a known id of another family such as "m" reaches the other overload and throws.
     */
    public static int getMatterState(String unit_id){
        Unit unit = getInstance().getUnit(unit_id);
        if(unit!=null)
            return getMatterState(unit);
        return 0;
    }

    public static int getMatterState(Unit unit){
        // equalsIgnoreCase means a base of "L" or "KG" would match as well; any base besides
        // liters and kilograms, such as "m", "m2", "s" or "eur", ends in the
        // IllegalArgumentException.
        if(unit.getBaseUnit().equalsIgnoreCase(BASE_LITERS))
            return 2;
        else if(unit.getBaseUnit().equalsIgnoreCase(BASE_KILOGRAM))
            return 1;
        else
            throw new IllegalArgumentException("given unit is nor wight nor volume given{ base =" + unit.getBaseUnit()+"; unit ="+unit.getName()+"}");
    }

    /**
     * Filled only on the instance built by initUnits; on any other Units object they stay null.
     */
    public Unit SECONDS, KELVIN;
    public Unit SQUARED_METERS, CENTIMETER, INCH, FEET, KILOMETER, LEAGUE, LEAGUE_NAUTICAL, MILE, YARD, METER;
    public Unit SQUARE_CENTIMETERS, SQUARE_METERS, ARES, HECTARES, SQUARE_INCH, SQUARE_FOOT, ACRE, SQUARE_YARDS, SQUARE_KILOMETERS, SQUARE_MILES;
    public Unit KILOGRAM, GRAM, METRIC_TONNE, POUND, GRAIN, HUNDREDWEIGHT_UK, OUNCE, QUARTER, STONE, TON_UK, TON_US;
    public Unit LITRE, BOARD_FEET, BUSHELS, CENTILITERS, CUBIC_CENTIMETERS, CUBIC_DECIMETER, CUBIC_FEET, CUBIC_INCH, CUBIC_METERS, CUBIC_YARDS, DECILITERS, DEKALITERS, DRAM, FLUID_OUNCES, GALLONS, GILLS, HECTOLITERS, KILOLITERS, MILLILITERS, PECK, QUARTS, PINTS;
    public Unit USD, EUROS;

    /**
     * The static field is set before anything else because every later line writes through units.
     * All Unit objects are created before the puts start, since each put calls getId on a field
     * that must already be non-null.
     */
    private static void initUnits(){


        Units.units = new Units();
        units.hashMap = new HashMap<>();

        //Time and Temp
        units.SECONDS=new Unit("s","seconds",1.0, Units.BASE_SECONDS);
        // Each base unit itself gets 1.0 as its third argument, the value the other units in its
        // family are set against.
        units.KELVIN=new Unit("K", "Kelvins", 1.0, Units.BASE_KELVIN);

        //Distance
        units.METER = new Unit("m", "m", 1.0, Units.BASE_METER);
        // In the meter family the third argument scales to the base: cm gets 0.01 and km gets
        // 1000.0, so 1 km pairs with 1000.0 of base "m".
        units.CENTIMETER = new Unit("cm", "cm", 0.01, Units.BASE_METER);
        units.INCH = new Unit("in", "in", 0.0254, Units.BASE_METER);
        units.FEET = new Unit("ft", "ft", 0.3048, Units.BASE_METER);
        units.KILOMETER = new Unit("km", "km", 1000.0, Units.BASE_METER);
        units.LEAGUE = new Unit("league", "league", 4828.0417, Units.BASE_METER);
        units.LEAGUE_NAUTICAL = new Unit("league(nautical)", "league(nautical)", 5556, Units.BASE_METER);
        units.MILE = new Unit("mile", "mi", 1609.344, Units.BASE_METER);
        units.YARD = new Unit("yd", "yd", 0.9144, Units.BASE_METER);

        //Area
        units.SQUARED_METERS = new Unit("m2", "squared meters", 1.0, Units.BASE_SQUARED_METERS);
        units.SQUARE_CENTIMETERS = new Unit("cm2", "cm\u00B2", 0.0001, Units.BASE_SQUARED_METERS);
        // Shares the id "m2" with SQUARED_METERS, so the two map entries collide on one key.
        units.SQUARE_METERS = new Unit("m2", "m\u00B2", 1.0, Units.BASE_SQUARED_METERS);
        units.ARES = new Unit("a", "a", 100.0, Units.BASE_SQUARED_METERS);
        units.HECTARES = new Unit("ha", "ha", 10000.0, Units.BASE_SQUARED_METERS);
        units.SQUARE_INCH = new Unit("in2", "in\u00B2", 0.00064516, Units.BASE_SQUARED_METERS);
        units.SQUARE_FOOT = new Unit("ft2", "ft\u00B2", 0.09290304, Units.BASE_SQUARED_METERS);
        units.ACRE = new Unit("ac", "ac", 4046.8564224, Units.BASE_SQUARED_METERS);
        units.SQUARE_YARDS = new Unit("yd2", "yd\u00B2", 0.83612736, Units.BASE_SQUARED_METERS);
        units.SQUARE_KILOMETERS = new Unit("km2", "km\u00B2", 1000000.0, Units.BASE_SQUARED_METERS);
        units.SQUARE_MILES = new Unit("mi2", "mi\u00B2", 2589988.1103, Units.BASE_SQUARED_METERS);

        //Wight
        units.GRAM = new Unit("g", "g", 0.001, Units.BASE_KILOGRAM);
        // The gram is built first but this kilogram carries 1.0 and the "kg" id, which
        // BASE_KILOGRAM also holds.
        units.KILOGRAM = new Unit("kg", "kg", 1.0, Units.BASE_KILOGRAM);
        units.METRIC_TONNE = new Unit("t", "t", 1000.0, Units.BASE_KILOGRAM);
        units.POUND = new Unit("lb", "lb", 0.454, Units.BASE_KILOGRAM);
        units.GRAIN = new Unit("gr", "gr", 0.00006479891, Units.BASE_KILOGRAM);
        units.HUNDREDWEIGHT_UK = new Unit("hundredweight", "cwt", 50.80234544, Units.BASE_KILOGRAM);
        units.OUNCE = new Unit("oz", "oz", 0.028349523125, Units.BASE_KILOGRAM);
        units.QUARTER = new Unit("quarter", "qr", 11.339809233791, Units.BASE_KILOGRAM);
        units.STONE = new Unit("stone", "stone", 6.35029318, Units.BASE_KILOGRAM);
        units.TON_UK = new Unit("ton_uk", "long ton", 1016.0469088, Units.BASE_KILOGRAM);
        // Its name "t" matches METRIC_TONNE's id, but lookups go by id, so getUnit("t") returns
        // METRIC_TONNE and this unit is found only as "ton_us".
        units.TON_US = new Unit("ton_us", "t", 907.18474, Units.BASE_KILOGRAM);

        //Volume
        units.LITRE = new Unit("l", "l", 1.0, Units.BASE_LITERS);
        // In the liter family, cubic decimeter also gets 1.0 and cubic meters 1000.0, so "dm3" and
        // "l" carry the same number.
        units.BOARD_FEET = new Unit("bf", "board feet", 2.3597372159992, Units.BASE_LITERS);
        units.BUSHELS = new Unit("bu", "bushel", 35.2390701696, Units.BASE_LITERS);
        units.CENTILITERS = new Unit("cl", "centiliter", 0.01, Units.BASE_LITERS);
        units.CUBIC_CENTIMETERS = new Unit("cm3", "cubic centimeter", 0.001, Units.BASE_LITERS);
        units.CUBIC_DECIMETER = new Unit("dm3", "cubic decimeter", 1.0, Units.BASE_LITERS);
        units.CUBIC_FEET = new Unit("ft3", "ft\u00B3", 28.316846592, Units.BASE_LITERS);
        units.CUBIC_INCH = new Unit("in3", "in\u00B3", 0.016387064, Units.BASE_LITERS);
        units.CUBIC_METERS = new Unit("m3", "m\u00B3", 1000.0, Units.BASE_LITERS);
        units.CUBIC_YARDS = new Unit("yd3", "yd\u00B3", 764.554857984, Units.BASE_LITERS);
        units.DECILITERS = new Unit("dl", "deciliter", 0.1, Units.BASE_LITERS);
        units.DEKALITERS = new Unit("dal", "dekaliter", 10, Units.BASE_LITERS);
        units.DRAM = new Unit("dr", "dram", 0.0036966911953126, Units.BASE_LITERS);
        units.FLUID_OUNCES = new Unit("fl oz", "fl oz", 0.0295735295625, Units.BASE_LITERS);
        units.GALLONS = new Unit("gallon", "gal", 3.785411784, Units.BASE_LITERS);
        units.GILLS = new Unit("gi", "gill", 0.14206532131234, Units.BASE_LITERS);
        units.HECTOLITERS = new Unit("hl", "hectoliter", 100.0, Units.BASE_LITERS);
        units.KILOLITERS = new Unit("kl", "kiloliter", 1000.0, Units.BASE_LITERS);
        units.MILLILITERS = new Unit("ml", "ml", 0.001, Units.BASE_LITERS);
        units.PECK = new Unit("pk", "peck", 8.809767600209, Units.BASE_LITERS);
        units.QUARTS = new Unit("qt", "qt", 0.946352946, Units.BASE_LITERS);
        units.PINTS = new Unit("pt", "pt", 0.473176473, Units.BASE_LITERS);



        //Currencies
        units.EUROS = new Unit("eur", "eur", 1.0, Units.BASE_EUR);
        // The number paired with "eur" for "usd" is a constant written here, not read from
        // anywhere at run time.
        units.USD = new Unit("usd", "$", 0.89, Units.BASE_EUR);



        // Each entry is keyed by getId(), not by the display name, so a lookup for "mi" finds
        // nothing while "mile" finds MILE.
        units.hashMap.put(units.SECONDS.getId(), units.SECONDS);
        units.hashMap.put(units.KELVIN.getId(), units.KELVIN);
        // SQUARED_METERS is stored under "m2" here but is replaced at the later SQUARE_METERS put,
        // because HashMap.put overwrites an existing key.
        units.hashMap.put(units.SQUARED_METERS.getId(), units.SQUARED_METERS);
        units.hashMap.put(units.CENTIMETER.getId(), units.CENTIMETER);
        units.hashMap.put(units.INCH.getId(), units.INCH);
        units.hashMap.put(units.FEET.getId(), units.FEET);
        units.hashMap.put(units.KILOMETER.getId(), units.KILOMETER);
        units.hashMap.put(units.LEAGUE.getId(), units.LEAGUE);
        units.hashMap.put(units.LEAGUE_NAUTICAL.getId(), units.LEAGUE_NAUTICAL);
        units.hashMap.put(units.MILE.getId(), units.MILE);
        units.hashMap.put(units.YARD.getId(), units.YARD);
        units.hashMap.put(units.METER.getId(), units.METER);
        units.hashMap.put(units.SQUARE_CENTIMETERS.getId(), units.SQUARE_CENTIMETERS);
        // After this put, getUnit("m2") returns SQUARE_METERS with name "m²"; SQUARED_METERS stays
        // reachable only through its field.
        units.hashMap.put(units.SQUARE_METERS.getId(), units.SQUARE_METERS);
        units.hashMap.put(units.ARES.getId(), units.ARES);
        units.hashMap.put(units.HECTARES.getId(), units.HECTARES);
        units.hashMap.put(units.SQUARE_INCH.getId(), units.SQUARE_INCH);
        units.hashMap.put(units.SQUARE_FOOT.getId(), units.SQUARE_FOOT);
        units.hashMap.put(units.ACRE.getId(), units.ACRE);
        units.hashMap.put(units.SQUARE_YARDS.getId(), units.SQUARE_YARDS);
        units.hashMap.put(units.SQUARE_KILOMETERS.getId(), units.SQUARE_KILOMETERS);
        units.hashMap.put(units.SQUARE_MILES.getId(), units.SQUARE_MILES);
        units.hashMap.put(units.GRAM.getId(), units.GRAM);
        units.hashMap.put(units.KILOGRAM.getId(), units.KILOGRAM);
        units.hashMap.put(units.METRIC_TONNE.getId(), units.METRIC_TONNE);
        units.hashMap.put(units.POUND.getId(), units.POUND);
        units.hashMap.put(units.GRAIN.getId(), units.GRAIN);
        units.hashMap.put(units.HUNDREDWEIGHT_UK.getId(), units.HUNDREDWEIGHT_UK);
        units.hashMap.put(units.OUNCE.getId(), units.OUNCE);
        units.hashMap.put(units.QUARTER.getId(), units.QUARTER);
        units.hashMap.put(units.STONE.getId(), units.STONE);
        units.hashMap.put(units.TON_UK.getId(), units.TON_UK);
        units.hashMap.put(units.TON_US.getId(), units.TON_US);
        units.hashMap.put(units.LITRE.getId(), units.LITRE);
        units.hashMap.put(units.BOARD_FEET.getId(), units.BOARD_FEET);
        units.hashMap.put(units.BUSHELS.getId(), units.BUSHELS);
        units.hashMap.put(units.CENTILITERS.getId(), units.CENTILITERS);
        units.hashMap.put(units.CUBIC_CENTIMETERS.getId(), units.CUBIC_CENTIMETERS);
        units.hashMap.put(units.CUBIC_DECIMETER.getId(), units.CUBIC_DECIMETER);
        units.hashMap.put(units.CUBIC_FEET.getId(), units.CUBIC_FEET);
        units.hashMap.put(units.CUBIC_INCH.getId(), units.CUBIC_INCH);
        units.hashMap.put(units.CUBIC_METERS.getId(), units.CUBIC_METERS);
        units.hashMap.put(units.CUBIC_YARDS.getId(), units.CUBIC_YARDS);
        units.hashMap.put(units.DECILITERS.getId(), units.DECILITERS);
        units.hashMap.put(units.DEKALITERS.getId(), units.DEKALITERS);
        units.hashMap.put(units.DRAM.getId(), units.DRAM);
        units.hashMap.put(units.FLUID_OUNCES.getId(), units.FLUID_OUNCES);
        units.hashMap.put(units.GALLONS.getId(), units.GALLONS);
        units.hashMap.put(units.GILLS.getId(), units.GILLS);
        units.hashMap.put(units.HECTOLITERS.getId(), units.HECTOLITERS);
        units.hashMap.put(units.KILOLITERS.getId(), units.KILOLITERS);
        units.hashMap.put(units.MILLILITERS.getId(), units.MILLILITERS);
        units.hashMap.put(units.PECK.getId(), units.PECK);
        units.hashMap.put(units.QUARTS.getId(), units.QUARTS);
        units.hashMap.put(units.PINTS.getId(), units.PINTS);
        units.hashMap.put(units.EUROS.getId(), units.EUROS);
        // Once this last put runs the map is complete, and getInstance hands out this filled
        // object from then on.
        units.hashMap.put(units.USD.getId(), units.USD);

    }

}
