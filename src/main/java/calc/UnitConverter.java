package calc;

/**
 * Holds one static conversion table per quantity and converts between units by going through a
 * base unit; temperature is the one quantity handled by formula instead of by ratio.
 */
public class UnitConverter
{
    /**
     * Row is the quantity (0 length, 1 mass, 2 area, 3 volume, 4 time, 5 speed, 6 temperature, 7
     * pressure, 8 force, 9 energy, 10 data, 11 power, 12 angle), column is the unit; each entry is
     * how many base units one of that unit equals. Unset slots stay 0.0.
     */
    private static double[][] factors = new double[30][50];



    /**
     * Every construction refills the shared static table; the values written are the same each
     * time, so repeated construction only repeats work.
     */
    public UnitConverter()
    {
        initFactors();
    }



    /**
     * Each factor multiplies a value in that unit to give the base unit named above the group, so
     * kilometers at 1000 means 3 km becomes 3000 m.
     */
    private static void initFactors()
    {
        // converts to meters
        // centimeters
        factors[0][0] = 0.01;
        // decameters
        factors[0][1] = 10; 
        // feet
        factors[0][2] = 0.3048; 
        // furlong
        factors[0][3] = 201.168; 
        // hectometers
        factors[0][4] = 100; 
        // inches
        factors[0][5] = 0.0254; 
        // kilometers
        factors[0][6] = 1000; 
        // light-years
        factors[0][7] = 9460528404900000.0; 
        // meters
        factors[0][8] = 1; 
        // micrometers
        factors[0][9] = 0.000001; 
        // mils
        factors[0][10] = 0.0000254; 
        // miles
        factors[0][11] = 1609.344; 
        // millimeters
        factors[0][12] = 0.001; 
        // nanometers
        factors[0][13] = 0.000000001; 
        // nautical-miles
        factors[0][14] = 1852.0; 
        // parsecs
        factors[0][15] = 30857292644000000.0; 
        // yards
        factors[0][16] = 0.9144; 

        // converts to kilograms
        // carats
        factors[1][0] = 0.0002; 
        // grains
        factors[1][1] = 0.00006479891;
        // grams
        factors[1][2] = 0.001; 
        // kilograms
        factors[1][3] = 1; 
        // megagrams
        factors[1][4] = 1000; 
        // nanograms
        factors[1][5] = 0.000000001; 
        // micrograms
        factors[1][6] = 0.000001; 
        // ounces
        factors[1][7] = 0.0283495231250000; 
        // troy-ounces
        factors[1][8] = 0.031103475; 
        // penny-weights
        factors[1][9] = 0.00155517384; 
        // pounds
        factors[1][10] = 0.45359237; 
        // troy-pounds
        factors[1][11] = 0.3732417; 
        // stones
        factors[1][12] = 6.35029318; 
        // tons-long
        factors[1][13] = 1016.0469088; 
        // tons-short
        factors[1][14] = 907.18474; 
        // tonns
        factors[1][15] = 1000; 

        // converts to meters squared
        // acres
        factors[2][0] = 4046.8564224; 
        // centimeters squared
        factors[2][1] = 0.0001; 
        // feet squared
        factors[2][2] = 0.09290304; 
        // hectares
        factors[2][3] = 10000; 
        // inches squared
        factors[2][4] = 0.00064516; 
        // kilometers squared
        factors[2][5] = 1000*1000; 
        // meters squared
        factors[2][6] = 1; 
        // miles squared
        factors[2][7] = 2589988.1103; 
        // millimeters squared
        factors[2][8] = 0.000001; 
        // yards squared
        factors[2][9] = 0.83612736; 

        // converts to meters cubed
        // cubic-centimeters
        factors[3][0] = 0.000001; 
        // cubic-centimeters
        factors[3][1] = 0.000001; 
        // cubic-feet
        factors[3][2] = 0.028316846592; 
        // cubic-inches
        factors[3][3] = 0.000016387064; 
        // cubic-meters
        factors[3][4] = 1; 
        // cubic-yards
        factors[3][5] = 0.76455485798; 
        // cups-(us)
        factors[3][6] = 0.0002365882365; 
        // fluid-drams-(us)
        factors[3][7] = 0.0000036966911953; 
        // drops
        factors[3][8] = 0.00000005; 
        // gallons-(us)
        factors[3][9] = 0.003785411784; 
        // gallons-(imperial)
        factors[3][10] = 0.00454609; 
        // liters
        factors[3][11] = 0.001; 
        // milliliters
        factors[3][12] = 0.000001; 
        // minims-(us)
        factors[3][13] = 0.000000061611519922; 
        // fluid-ounces-(us)
        factors[3][14] = 0.000029573529563; 
        // fluid-ounces-(imperial)
        factors[3][15] = 0.0000284130625; 
        // pints-(us)
        factors[3][16] = 0.000473176473; 
        // pints-(imperial)
        factors[3][17] = 0.00056826125; 
        // quarts-(us)
        factors[3][18] = 0.000946352946; 
        // tablespoons-(us)
        factors[3][19] = 0.000014786764781; 
        // teaspoons-(us)
        factors[3][20] = 0.0000049289215938; 

        // converts to seconds
        // centuries
        factors[4][0] = 60.0*60*24*365*100; 
        // days
        factors[4][1] = 60*60*24; 
        // decades
        factors[4][2] = 60*60*24*365*10; 
        // fortnights
        factors[4][3] = 60*60*24*14; 
        // hours
        factors[4][4] = 60*60*1; 
        // leap-years
        factors[4][5] = 60*60*24*366; 
        // millennia
        factors[4][6] = 60.0*60*24*365*1000; 
        // milliseconds
        factors[4][7] = 0.001; 
        // minutes
        factors[4][8] = 60;
        // months
        factors[4][9] = 60*60*24*30; 
        // nanoseconds
        factors[4][10] = 0.000000001; 
        // seconds
        factors[4][11] = 1; 
        // weeks
        factors[4][12] = 60*60*24*7; 
        // years
        factors[4][13] = 60*60*24*365; 

        // Converts to meters per second
        // light-speed
        factors[5][0] = 2.997925E8;
        // centimeters-per-hour
        factors[5][1] = 2.7777777777778e-06;
        // centimeters-per-minute
        factors[5][2] = 0.00016666666666667;
        // centimeters-per-second
        factors[5][3] = 0.01;
        // feet-per-hour
        factors[5][4] = 8.4666666666667e-05;
        // feet-per-minute
        factors[5][5] = 0.00508;
        // feet-per-second
        factors[5][6] = 0.30480;
        // kilometers-per-hour
        factors[5][7] = 0.27777777777778;
        // kilometers-per-minute
        factors[5][8] = 16.6666666666667; 
        // kilometers-per-second
        factors[5][9] = 1000.0; 
        // knots
        factors[5][10] = 0.5144444444444; 
        // mach
        factors[5][11] = 331.46;  
        // meters-per-hour
        factors[5][12] = 0.00027777777777778; 
        // meters-per-minute
        factors[5][13] = 0.016666666666667; 
        // meters-per-second
        factors[5][14] = 1.0; 
        // miles-per-hour
        factors[5][15] = 0.44704; 
        // miles-per-minute
        factors[5][16] = 26.8224; 
        // miles-per-second
        factors[5][17] = 1609.344; 

        // Converts to Kelvin
        //  Celsius
        factors[6][0] = 274.15; 
        //  Fahrenheit
        factors[6][1] = 255.9278;
        //  Kelvin
        factors[6][2] = 1;
        //  Rankine
        factors[6][3] = 0.5555556;

        // Converts to pascals
        factors[7][0] = 101325; // Atmosphere
        factors[7][1] = 100000; // Bar
        factors[7][2] = 1333.2236842; // cmhg
        factors[7][3] = 0.1; // dynes-per-square-centimeter
        factors[7][4] = 3386.3881579; // inches-hg-(32°f)
        factors[7][5] = 98066.5; // kilogram-force-per-square-centimeter
        factors[7][6] = 9.80665/1; // kilogram-force-per-square-meter
        factors[7][7] = 1000; // kilopascal
        factors[7][8] = 1000000; // megapascal
        factors[7][9] = 0.1; // microbar
        factors[7][10] = 100; // millibar
        factors[7][11] = 133.32236842; // torr
        factors[7][12] = 1; // pascal
        factors[7][13] = 47.88025898; // pound-force-per-square-foot
        factors[7][14] = 6894.7572932; // pound-force-per-square-inch
        factors[7][15] = 6894.757; // Pressure Per Square Inch
        factors[7][16] = 95760.517961; // ton-force-per-square-foot-(short)
        factors[7][17] = 13789514.586; // ton-force-per-square-inch-(short)
        factors[7][18] = 133.32236842; // mmhg

        // Converts to Newtons
        factors[8][0] = 0.00001; // Dynes
        factors[8][1] = 0.00980665; // Grams Force
        factors[8][2] = 9.80665; // Kilogram Force
        factors[8][3] = 1000; // Kilonewton
        factors[8][4] = 0.001; // Millinewton
        factors[8][5] = 1; // Newton
        factors[8][6] = 0.27801385095; // Ounce Force
        factors[8][7] = 4.4482216153; // Pound Force

        // Converts to joules
        factors[9][0] = 0.000000000000000001; // attojoule
        factors[9][1] = 1055.0558526; // BTU
        factors[9][2] = 4.1868; // Calorie
        factors[9][3] = 0.0000001; // Erg
        factors[9][4] = 1.60217646e-19; // Electron-volt
        factors[9][5] = 0.0000001; // dyne-centimeter
        factors[9][6] = 1000000000; // gigajoule
        factors[9][7] = 3.6E12; // gigawatt-hour
        factors[9][8] = 9.8066499997e-05; // gram-force-centimeter
        factors[9][9] = 2684519.5369; // horsepower-hour
        factors[9][10] = 1; // joule
        factors[9][11] = 4186.8; // Kilocalorie
        factors[9][12] = 1.60217646e-16; // kiloelectron-volt
        factors[9][13] = 1000; // kilojoule
        factors[9][14] = 3600*1000; // kilowatt-hour
        factors[9][15] = 1.60217646e-13; // megaelectron-volt
        factors[9][16] = 1000000; // megajoule
        factors[9][17] = 3.6E9; // megawatt-hour
        factors[9][18] = 0.000001; // microjoule
        factors[9][19] = 0.001; // millijoule
        factors[9][20] = 0.000000001; // nanojoule
        factors[9][21] = 1; // newton-meter
        factors[9][22] = 0.007061551814; // inch-ounce-force
        factors[9][23] = 1.3558179483; // foot-pound-force
        factors[9][24] = 0.11298482902; // inch-pound-force
        factors[9][25] = 0.04214011; // foot-poundal
        factors[9][26] = 1.05506E8; // therm
        factors[9][27] = 3600; // watt-hour
        factors[9][28] = 1; // wattsecond

        // Converts to bytes
        factors[10][0] = 0.125; //bit;
        factors[10][1] = 1; //byte;}
        factors[10][2] = 1.152921504606846E18; // exbibyte
        factors[10][3] = 1024*1024*1024; // gibibyte
        factors[10][4] = 128; // kibibit
        factors[10][5] = 1024; // kilobyte
        factors[10][6] = 1024*128; // mebibit
        factors[10][7] = 1024*1024; // mebibyte}
        factors[10][8] = 0.5; // nibble}
        factors[10][9] = 1.125899906842624E15; // pebibyte
        factors[10][10] = 1.099511627776E12; // tebibyte
        factors[10][11] = 1.2089258196146292E24; // yobibyte
        factors[10][12] = 1.1805916207174113E21; // zebibyte

        factors[11][0] = 0.29287499999; // british-thermal-units-per-hour
        factors[11][1] = 17.58426421; // british-thermal-units-per-minute
        factors[11][2] = 1055.0558526; // british-thermal-units-per-second
        factors[11][3] = 4.184; // calorie-per-second
        factors[11][4] = 745.69987158; // horsepower
        factors[11][5] = 1000; // kilowatt
        factors[11][6] = 1*1000*1000; // megawatt
        factors[11][7] = 0.022596965805; // foot-pound-force-per-minute
        factors[11][8] = 1.3558179483; // foot-pound-force-per-second
        factors[11][9] = 1; // watt

        // Converts to degrees
        factors[12][0] = 1; // Degree
        factors[12][1] = 0.9; // Gradian
        factors[12][2] = 1.0/60; // Arcminutes
        factors[12][3] = 57.295779513; // Radian
        factors[12][4] = 360; // Revolutions
        factors[12][5] = 1.0/3600; // Arcseconds
    }



    public double convert(double val, int type, int unitFrom, int unitTo)
    {
        // Ratio conversion: value times factor of the source over factor of the target, e.g. 2
        // feet to inches is 0.3048 * 2 / 0.0254 = 24. An unset target column holds 0.0, so 1/0
        // makes the result infinite, and 0 times infinity gives NaN.
        double rv = factors[type][unitFrom]  * val  * (1 / factors[type][unitTo]);

        // temperature scales have offsets, so they are converted through Celsius
        if (type == 6)
        {
            // Each source branch puts the value into Celsius, overwriting the ratio result
            // computed above.
            if (unitFrom == 0)
            {
                rv = val;
            }

            // Example: 212 F gives (212-32)*5/9 = 100 C.
            if (unitFrom == 1)
            {
                rv = (val-32)*5/9;
            }

            // Kelvin to Celsius: 300 K gives 26.85 C.
            if (unitFrom == 2)
            {
                rv = val-273.15;
            }

            // Rankine to Celsius: 491.67 R gives 0 C.
            if (unitFrom == 3)
            {
                rv = (val-491.67)*5/9;
            }

            // Target branches convert the Celsius value onward; with Celsius as target nothing
            // more is needed.
            if (unitTo == 1)
            {
                // Example: 100 C gives 100*9/5+32 = 212 F.
                rv = rv * 9/5 + 32;
            }

            if (unitTo == 2)
            {
                rv = rv + 273.15;
            }

            if (unitTo == 3)
            {
                rv = (rv + 273.15) * 9/5;
            }
        }

        // NaN is turned into an exception so callers see a failed conversion instead of a silent
        // NaN result.
        if (Double.isNaN(rv))
        {
            throw new ArithmeticException();
        }

        return rv;
    }
}
