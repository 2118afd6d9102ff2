/*
 * Trigonometric helpers for doubles and Apache Commons Math Complex numbers taking an angle-unit
 * character: 'r' radians, 'd' degrees, 'g' grades. Forward functions scale the angle to radians
 * first; inverse functions and argument compute in radians, then rescale the result.
 */
package com.norneTia;

import org.apache.commons.math.complex.Complex;

class CustomMath
{
	static double custom_pi=3.141592653589793;
	static double sin(double x, char u) {
		double temp;
		x=convertToRadian(x,u);
		temp = x / custom_pi;
		// With x equal to Math.PI in radians, temp is 1.0, so exact 0 is returned instead of
		// Math.sin's residue near 1.2e-16.
		if (temp - StrictMath.round(temp) != 0)
			x = Math.sin(x);
		else
			x=0;
		return x;
	}
	
	static double cos(double x, char u) {
		double temp;
		x=convertToRadian(x,u);
		temp = 2 * x / custom_pi;
		// Returns exact 0 only when 2x/pi is a positive odd integer, e.g. 90 degrees gives temp
		// 1.0; other inputs go to Math.cos.
		if (temp - StrictMath.round(temp) != 0 || temp == 0 || temp % 2 != 1)
			x = Math.cos(x);
		else
			x=0;
		return x;
	}
	
	static double tan(double x, char u) {
		double temp;
		x=convertToRadian(x,u);
		temp = x / custom_pi;
		if (temp - StrictMath.round(temp) != 0){
			temp = 2 * x / custom_pi;
			// Not a multiple of pi but with 2x/pi integral means an odd multiple of pi/2, where
			// tan is undefined, so it throws.
			if (temp - StrictMath.round(temp) != 0){
				x = Math.tan(x);
			}
			else
			{
				throw new ArithmeticException();
			}
		}
		else
			x=0;
		return x;
	}
	
	static double asin(double x,char u) {
		x = Math.asin(x);
		
		if(u=='d'){
			x=convertToDegree(x, 'r');
		}
		else if(u=='g'){
			x=convertToGrade(x,'r');
		}
		return x;
	}
	
	static double acos(double x,char u) {
		x = Math.acos(x);
		if(u=='d'){
			x=convertToDegree(x, 'r');
		}
		else if(u=='g'){
			x=convertToGrade(x,'r');
		}
		return x;
	}
	
	static double atan(double x,char u) {
		x = Math.atan(x);
		if(u=='d'){
			x=convertToDegree(x, 'r');
		}
		else if(u=='g'){
			x=convertToGrade(x,'r');
		}
		return x;
	}
	
	static double convertToRadian(double x,char u){
		if(u!='r'){
			if(u=='d')
				x=Math.toRadians(x);
			else
				x=9*Math.toRadians(x)/10;
		}
			return x;
	}
	
	static double convertToDegree(double x,char u){
		// Input that is neither degrees nor radians is taken as grades, e.g. 100 becomes 90
		// degrees.
		if(u!='d'){
			if(u=='r')
				x=Math.toDegrees(x);
			else
				x=9*x/10;
		}
			return x;
	}
	
	static double convertToGrade(double x,char u){
		if(u!='g')
		{
			// Degrees scale by 10/9 (90 becomes 100); any other unit is treated as radians.
			if(u=='d')
				x=10*x/9;
			else
				x=Math.toDegrees(x)*10/9;
		}
			return x;
	}
	
	/**
	 * Recursive; the int times double product yields double, so 170! is about 7.26e306 and 171!
	 * overflows to Infinity.
	 */
	static double factorial(int x){
		
		if(x<0)
			throw new ArithmeticException();
		else if(x==1 || x==0)
			return 1;
		else
			return x*factorial(x-1);
	}
	
	static Complex sin(Complex x, char u){
		// Both parts get the same linear scaling, which equals scaling the whole complex angle
		// before taking the sine.
		x=new Complex(convertToRadian(x.getReal(),u),convertToRadian(x.getImaginary(),u));
		x=x.sin();
		return x;
	}
	
	static Complex cos(Complex x, char u){
		x=new Complex(convertToRadian(x.getReal(),u),convertToRadian(x.getImaginary(),u));
		x=x.cos();
		return x;
	}
	
	static Complex tan(Complex x, char u){
		x=new Complex(convertToRadian(x.getReal(),u),convertToRadian(x.getImaginary(),u));
		x=x.tan();
		return x;
	}
	
	static Complex asin(Complex x, char u) {
		x=x.asin();
		
		if(u=='d'){
			x=new Complex( convertToDegree(x.getReal(),'r'),convertToDegree(x.getImaginary(),'r'));
		}
		else if(u=='g'){
			x=new Complex( convertToGrade(x.getReal(),'r'),convertToGrade(x.getImaginary(),'r'));
		}
		return x;
	}
	
	static double argument(Complex x, char u) {
		double temp=x.getArgument();
		
		if(u=='d'){
			temp=convertToDegree(temp, 'r');
		}
		else if(u=='g'){
			temp=convertToGrade(temp,'r');
		}
		return temp;
	}
	
	static Complex acos(Complex x,char u) {
		x=x.acos();
		
		if(u=='d'){
			x=new Complex( convertToDegree(x.getReal(),'r'),convertToDegree(x.getImaginary(),'r'));
		}
		else if(u=='g'){
			x=new Complex( convertToGrade(x.getReal(),'r'),convertToGrade(x.getImaginary(),'r'));
		}
		return x;
	}
	
	static Complex atan(Complex x,char u) {
		x=x.atan();
		if(u=='d'){
			x=new Complex( convertToDegree(x.getReal(),'r'),convertToDegree(x.getImaginary(),'r'));
		}
		else if(u=='g'){
			x=new Complex( convertToGrade(x.getReal(),'r'),convertToGrade(x.getImaginary(),'r'));
		}
		return x;
	}
}
