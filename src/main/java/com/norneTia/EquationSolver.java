/*
 * Solves either a linear system or one polynomial from a grid of coefficient expressions entered
 * as strings. The constructor first evaluates every cell through Evaluator using the global angle
 * unit. It then dispatches on mode: 1 solves the system by LU decomposition, and 2 finds all
 * complex roots with Laguerre's method. Results are left in fields for the getters. Any exception
 * during evaluation or solving is caught and replaced by a single zero result and an empty string,
 * with Global.errorMsg set to 1 instead of 0.
 */
package com.norneTia;

import java.lang.reflect.Array;
import java.text.ParseException;

import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.MaxIterationsExceededException;
import org.apache.commons.math.analysis.solvers.LaguerreSolver;
import org.apache.commons.math.complex.Complex;
import org.apache.commons.math.complex.ComplexFormat;
import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.ArrayRealVector;
import org.apache.commons.math.linear.DecompositionSolver;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.linear.RealVector;

/**
 * 
 *	EquationSolver first get a coefficients in string and parse the string. 
 *  
 *  1. call for a Linear or Polynomial Equations solver
 *  2. returns the result 
 *
 */
class EquationSolver {
	String[][] coeffMatrix;
	double[] result;
	Complex[] resultComplex;
	String[] resultString;
	int mode;
	
	EquationSolver(String[][] input_matrix, int mode_) {
		try{
			// The column count is read from row 0, so every row needs at least that many cells;
			// each cell is reduced to a plain decimal string.
			coeffMatrix = new String[input_matrix.length][input_matrix[0].length];
			for(int i=0;i<input_matrix.length;i++)
			{
				for(int j=0;j<input_matrix[0].length;j++)
				{
					Evaluator t=new Evaluator(input_matrix[i][j], Global.angleUnit);
					coeffMatrix[i][j]=String.valueOf(t.getResult());
				}
			}
			mode = mode_;
			Global.errorMsg=0;
			// mode 1: linear system, mode 2: polynomial
			if (mode==1)
				solveLinear();
			else if (mode==2) {
				solvePolynomial();
			}
		}
		catch (Exception e) {
			// Any exception ends here, including a singular matrix or an unparseable cell, so
			// callers learn of failure from Global.errorMsg, not from an exception.
			result = new double[1];
			result[0] = 0.0;
			resultComplex = new Complex[1];
			resultComplex[0]= new Complex(0.0,0.0);
			resultString = new String[1];
			resultString[0]= "";
			Global.errorMsg=1;
		}
		
		
	}
	
	/**
	 * Set only by solveLinear or the error path; after a successful polynomial solve, only
	 * resultString and resultComplex hold values.
	 */
	double[] getResult(){
		
		return result;
	}
	
	String[] getResultString(){
		return resultString;
	}
	
	
	void solveLinear(){
		// Each row is one equation: every column but the last holds a coefficient and the last
		// holds the constant. Rows 2,1,5 and 1,-1,1 give 2x+y=5 and x-y=1, solved as 2 and 1.
		double[][] coeff = new double[coeffMatrix.length][coeffMatrix[0].length - 1];
		double[] constants = new double[coeffMatrix.length];
		for(int i = 0; i< coeffMatrix.length; i++){
			for(int j=0;j < coeffMatrix[0].length -1; j++){
					coeff[i][j] = Double.valueOf(coeffMatrix[i][j]);
			}
		}
		for(int i = 0; i< coeffMatrix.length; i++){
					constants[i] = Double.valueOf(coeffMatrix[i][coeffMatrix[0].length -1]);
		}
		
		
		RealMatrix coefficients;
		coefficients = new Array2DRowRealMatrix(coeff, false);
		// The coefficient matrix must be square and non-singular for the LU solver to return a
		// solution; otherwise it throws and the constructor's catch takes over.
		DecompositionSolver solver = new LUDecompositionImpl(coefficients).getSolver();

		RealVector c = new ArrayRealVector(constants, false);
		RealVector solution = solver.solve(c); 

		
		result = solution.getData();
		resultString = new String[result.length];
		for(int i=0;i < result.length;i++){
			System.out.println(result[i]);	
			resultString[i] = Calculator.formatOutput(result[i]);
		}
	}
	
	void solvePolynomial() throws FunctionEvaluationException, MaxIterationsExceededException, ParseException{
		
		Complex initial = new Complex(0,0);
		Complex[] coeff = new Complex[coeffMatrix[0].length];
		ComplexFormat format=new ComplexFormat();
		for(int i=0 ;i < coeffMatrix[0].length; i++){
			// Only row 0 is read. A cell containing i gets a 0+ prefix before parsing, so the
			// string has a real part ahead of the imaginary one.
			if (coeffMatrix[0][i].indexOf('i')==-1) {
				coeff[i] = (Complex) format.parse(coeffMatrix[0][i]);
			}
			else {
				coeff[i] = (Complex) format.parse("0+"+coeffMatrix[0][i]);
			}
		}
		
		LaguerreSolver t=new LaguerreSolver();
		// Finds every root, starting the search from the origin; a polynomial with n coefficients
		// yields n-1 roots.
		resultComplex=t.solveAll(coeff, initial);
		
		resultString = new String[resultComplex.length];
		for(int i = 0; i<resultComplex.length;i++){
			resultString[i] = Calculator.formatOutput(resultComplex[i]);
		}
		
		
	}
	
	
}
