/*
 * Fills a shared static table of numeric factors, one row per measurement category named by the
 * comments below and one column per unit within that category. Nothing is set at class load:
 * initialise must run before the table is read, and until then every cell holds Java's default
 * 0.0.
 */
package com.norneTia;

/**
 * Only rows 0 to 12 of the 30 by 50 array are assigned, each only up to its own last column, so
 * every other cell stays 0.0; the array is public and mutable, so any code can read or replace
 * factors.
 */
class Converter {
	// conversion factors, indexed by [category][unit]
	public static double[][] values = new double[30][50];

	/**
	 * Every statement is a plain assignment of a constant, so repeated calls just rewrite the same
	 * values.
	 */
	public static void initialise() {
		// length
		values[0][0] = 1e-2;
		values[0][1] = 10;
		values[0][2] = 30.48e-2;
		values[0][3] = 201.168;
		values[0][4] = 100;
		values[0][5] = 2.54e-2;
		values[0][6] = 1000;
		values[0][7] = 9.4605284049e+15;
		values[0][8] = 1;
		values[0][9] = 1e-6;
		values[0][10] = 2.54e-5;
		values[0][11] = 1609.344;
		values[0][12] = 0.001;
		values[0][13] = 1e-9;
		values[0][14] = 1852;
		values[0][15] =30.857292644e+15;
		values[0][16] =0.9144;

		// mass
		values[1][0] = 2e-4;
		values[1][1] = 6.479891e-5;
		values[1][2] = 1e-3;
		values[1][3] = 1;
		values[1][4] = 1000;
		values[1][5] = 1e-9;
		values[1][6] = 1e-6;
		values[1][7] = 28.349523125e-3;
		values[1][8] = 31.103475e-3;
		values[1][9] = 1.55517384e-3;
		values[1][10] = 453.59237e-3;
		values[1][11] = 0.3732417;
		values[1][12] = 6.35029318;
		values[1][13] = 1016.0469088;
		values[1][14] = 907.18474;
		values[1][15] = 1000;
		
		//area
		values[2][0]=4046.8564224;
		values[2][1]=1e-4;
		values[2][2]=0.09290304;
		values[2][3]=10000;
		values[2][4]=64.516e-5;
		values[2][5]=1e+6;
		values[2][6]=1;
		values[2][7]=2.5899881103e6;
		values[2][8]=1e-6;
		values[2][9]=0.83612736;
		
		//volume
		values[3][0]=1e-6;
		values[3][1]=1e-6;
		values[3][2]=28.316846592e-3;
		values[3][3]=16.387064e-6;
		values[3][4]=1;
		values[3][5]=764.55485798e-3;
		values[3][6]=236.5882365e-6;
		values[3][7]=3.6966911953e-6;
		values[3][8]=0.05e-6;
		values[3][9]=3.785411784e-3;
		values[3][10]= 4.54609e-3;
		values[3][11]=0.001;
		values[3][12]=1e-6;
		values[3][13]=61.611519922e-9;
		values[3][14]=29.573529563e-6;
		values[3][15]=28.413062500e-6;
		values[3][16]=0.473176473e-3;
		values[3][17]=0.56826125e-3;
		values[3][18]=0.946352946e-3;
		values[3][19]=14.786764781e-6;
		values[3][20]=4.9289215938e-6;
		
		//TIME
		values[4][0]=3.1536e9;
		values[4][1]=86400;
		values[4][2]=0.31536e9;
		values[4][3]=1209600;
		values[4][4]=3600;
		values[4][5]=31.622400e6;
		values[4][6]=31.536e9;
		values[4][7]=0.001;
		values[4][8]=60;
		// 30*86400 is computed in int arithmetic as 2592000, far below the int limit, then widened
		// to double.
		values[4][9]=30*86400;
		values[4][10]=1e-9;
		values[4][11]=1;
		values[4][12]=604800;
		values[4][13]=31.536e6;
		
		//Speed
		values[5][0]=299792500;
		values[5][1]=2.7777777777778e-6;
		values[5][2]=0.00016666666666667;
		values[5][3]=0.01;
		values[5][4]=8.4666666666667e-5;
		values[5][5]=0.00508;
		values[5][6]=0.3048;
		values[5][7]=0.27777777777778;
		values[5][8]=16.6666666666667;
		values[5][9]=1e3;
		values[5][10]=0.5144444444444;
		values[5][11]=331.46;
		values[5][12]=0.00027777777777778;
		values[5][13]=0.016666666666667;
		values[5][14]=1;
		values[5][15]=0.44704;
		values[5][16]=26.8224;
		values[5][17]=1609.344;
		
		//TEMPERATURE
		values[6][0]=274.15;
		values[6][1]=255.9278;
		values[6][2]=1;
		values[6][3]=0.5555556;
		
		//PRESSURE
		values[7][0]=1.01325e5;
		values[7][1]=100000;
		values[7][2]=1333.2236842;
		values[7][3]=0.1;
		values[7][4]=3386.3881579;
		values[7][5]=98066.5;
		values[7][6]=9.80665;
		values[7][7]=1000;
		values[7][8]=1e6;
		values[7][9]=1e-1;
		values[7][10]=1e2;
		values[7][11]=1333.2236842e-1;
		values[7][12]=1;
		values[7][13]=47.88025898;
		values[7][14]=6894.7572932;
		values[7][15]=6894.757;
		values[7][16]=95760.517961;
		values[7][17]=1.3789514586e7;
		values[7][18]=1333.2236842e-1;
		
		//FORCE
		values[8][0]=10e-6;
		values[8][1]=9.80665e-3;
		values[8][2]=9.80665;
		values[8][3]=1000;
		values[8][4]=1e-3;
		values[8][5]=1;
		values[8][6]=0.27801385095;
		values[8][7]=4.4482216153;
		
		//Energy
		values[9][0]=1e-18;
		values[9][1]=1055.0558526;
		values[9][2]=4.1868;
		values[9][3]=100e-9;
		values[9][4]=1.6021764600e-19;
		values[9][5]=100e-9;
		values[9][6]=1e9;
		values[9][7]=3.6e12;
		values[9][8]=9.8066499997e-5;
		values[9][9]=2.6845195369e6;
		values[9][10]=1;
		values[9][11]=4186.8;
		values[9][12]=1.60217646e-16;
		values[9][13]=1000;
		values[9][14]=3600e3;
		values[9][15]=1.60217646e-13;
		values[9][16]=1e6;
		values[9][17]=3600e6;
		values[9][18]=1e-6;
		values[9][19]=1e-3;
		values[9][20]=1e-9;
		values[9][21]=1;
		values[9][22]=0.007061551814;
		values[9][23]=1.3558179483;
		values[9][24]=0.11298482902;
		values[9][25]=0.04214011;
		values[9][26]=1.05506e8;
		values[9][27]=3600;
		values[9][28]=1;
		
		//Data
		values[10][0]=1/8.0;
		values[10][1]=1.0;
		// Shifts of 32 or more need a long literal: 1L << 60 is 1152921504606846976, while an int
		// 1 << 60 would use only the low five bits of the distance, shifting by 28 to give
		// 268435456.
		values[10][2]=1L << 60;
		// 1 << 30 is 1073741824, which still fits a positive int, so these smaller shifts can stay
		// in int.
		values[10][3]=1 << 30;
		values[10][4]=1 << 7;
		values[10][5]=1 << 10;
		values[10][6]=1 << 17;
		values[10][7]=1 << 20;
		values[10][8]=1/2.0;
		// 1L << 50 is 1125899906842624 and 1L << 40 is 1099511627776, both held exactly by a
		// double since they are powers of two.
		values[10][9]=1L << 50;
		values[10][10]=1L << 40;
		values[10][11]=1.2089258196146292e24;
		values[10][12]=1.1805916207174113e21;
		
		//Pow
		values[11][0]=0.29287499999;
		values[11][1]=17.58426421;
		values[11][2]=1055.0558526;
		values[11][3]=4.184;
		values[11][4]=745.69987158;
		values[11][5]=1000.0;
		values[11][6]=1e6;
		values[11][7]=0.022596965805;
		values[11][8]=1.3558179483;
		values[11][9]=1.0;
		
		//Angle
		values[12][0]=1;
		// 9/10.0 yields 0.9; with both operands int the quotient 9/10 would be 0.
		values[12][1]=9/10.0;
		// 1/60.0 is about 0.016667 and the later 1/3600.0 about 0.000277778, again kept in double
		// by the .0 literal.
		values[12][2]=1/60.0;
		values[12][3]=57.295779513;
		values[12][4]=360;
		values[12][5]=1/3600.0;
		
		
	}
}
