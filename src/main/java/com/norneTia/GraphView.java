package com.norneTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import expr.Expr;
import expr.Parser;
import expr.Variable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

// View for drawing the graph
class GraphView extends SurfaceView implements SurfaceHolder.Callback { 	

	private GraphThread thread;
	
	public GraphView(Context context, AttributeSet attrs) {
		
		super(context, attrs);

		// HOLDER 
		SurfaceHolder holder = getHolder();
		holder.addCallback(this); 

		thread = new GraphThread(holder, context, new Handler() {  
			
            // Place here to handle messages from the GraphThread 
			public void handleMessage(Message m) {}
        });  
	}  

	/** 
	 * Fetches the GraphThread instance
	 */
    public GraphThread getThread() {
         return thread;
    }	
    
	/** 
	 * Required intherited method
	 */
	/* Callback invoked when the Surface has been created and is ready to be used. */
    public void surfaceCreated(SurfaceHolder holder) {
        // start can be called only once per Thread object, so a finished thread is replaced by
        // a new one that keeps its frame and trace before starting.
        if (thread.getState() == Thread.State.TERMINATED) {
            GraphThread old = thread;
            thread = new GraphThread(holder, getContext(), old.mHandler);
            thread.xw = old.xw; thread.yw = old.yw; thread.xStart = old.xStart; thread.yStart = old.yStart;
            thread.pixel2unit = old.pixel2unit; thread.gridSpacing = old.gridSpacing;
            thread.trace = old.trace; thread.tracex = old.tracex;
        }
        thread.setRunning(true); 
		thread.start();
    }

    /* Callback invoked when the Surface from the Surface View has changed */
    public void surfaceChanged(SurfaceHolder holder, int format, 
    							int width, int height) { 
    	
        thread.setSurfaceSize(width, height);
    }  

    /* Callback invoked when the Surface has been destroyed and must no longer
     * be touched. WARNING: after this method returns, the Surface/Canvas must
     * never be touched again! */
    public void surfaceDestroyed(SurfaceHolder holder) {  
    	// we have to tell thread to shut down & wait for it to finish, or else it might touch the Surface after we return and explode
 
        boolean retry = true;
        // mRun is cleared before join so the loop ends after its current frame; join is retried
        // until it succeeds despite interrupts.
        thread.setRunning(false); 
        while (retry) {
            try {
            	thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }
 

    // Thread which does all of the drawing of the graphs
    class GraphThread extends Thread {
    	
    	//////////////////////////////////////////////////////
    	// Canvas properties
    	/** Message handler used by thread to interact with the UI */
        private Handler mHandler; 

        /** Handle to the surface manager object we interact with */
        private SurfaceHolder mSurfaceHolder;

        /** Indicate whether the surface has been created & is ready to draw */
        private boolean mRun = false;
        
        // background bitmap drawn under the graph
        private Bitmap mBackgroundImage;
        
        // width and height of canvas
        private int mCanvasHeight = 1;
        private int mCanvasWidth = 1;
        
        // xw and yw represent the width and height of the graph in units
        private double xw, yw;
        
        // xStart and yStart represent top left coordinates of graph in units
        private double xStart, yStart;
        
        // pixel2unit: ratio of units per pixel
        private double pixel2unit = 1;
        
        // coordinates and gridspacing are rounded off in some cases.
        private int gridSpacing_pixel;
        private double gridSpacing;
        
        // line colors for fx, gx and hx and intersection trace
        private String GX = "#000080";
        private String HX = "#008000";
        private String FX = "#8B0000";
        private String INTERSECT = "#00FFCC";
        
        // used for formatting the coordinates displayed in the graph
    	private DecimalFormat f1;		// plain integer formatting
    	private DecimalFormat f2;		// scientific formatting, e.g. 123456789 as 1.2E8
    	
    	// original frame size
    	private double initial_xStart, initial_yStart;
    	private double initial_xw, initial_yw;
    	private double initial_pixel2unit;

    	//////////////////////////////////////////////////////////////////////	
        // paint brushes for drawing canvas, axes, etc.
        private Paint paintText;
        private Paint paintAxes;
        private Paint paintGrid;
        private Paint paintGraph;
        private Paint paintTrace;

        /////////////////////////////////////////////////////////////////////////////   
        // related to parsing the expressions
        private Variable X;
        private Parser parser;
        private Expr fx;
        private Expr gx;
        private Expr hx;
    	
        /////////////////////////////////////////////////////////////////////
    	// Trace properties
    	private boolean trace = false;
    	private double tracex;

        public GraphThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {

            // get handles to some important objects
            mSurfaceHolder = surfaceHolder;
            mHandler = handler;
            mContext = context;
            
        	// find current canvas width and height
        	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			mCanvasWidth = metrics.widthPixels;
			mCanvasHeight = metrics.heightPixels;
			
			// base image on which graph will be drawn
			mBackgroundImage = Bitmap.createBitmap(mCanvasWidth, mCanvasHeight,
					Bitmap.Config.ARGB_8888);
			
			xw = 10;
			// Height in units follows the screen aspect ratio so one unit is the same number of
			// pixels on both axes.
			yw = mCanvasHeight * xw / mCanvasWidth;
			xStart = -xw / 2;
			yStart = yw / 2;
			
			// A sixth of the shorter side gives about six grid cells across that side; this pixel
			// size is kept by later zooms.
			gridSpacing_pixel = Math.min(mCanvasWidth, mCanvasHeight)/6;
			pixel2unit = (float)xw / mCanvasWidth;
			gridSpacing = pixel2unit * gridSpacing_pixel;
			gridSpacing = fixGridSpacing(gridSpacing);
			
			paintText = new Paint();
			paintText.setAntiAlias(true);
			paintText.setColor(Color.BLACK);
			paintText.setTextSize(16);
			paintText.setTypeface(Typeface.MONOSPACE);
			paintText.setStrokeWidth(3);
			
			paintAxes = new Paint();
			paintAxes.setAntiAlias(true);
			paintAxes.setStrokeWidth(3);
			paintAxes.setColor(Color.BLACK);
			
			paintGrid = new Paint();
			paintGrid.setAntiAlias(true);
			paintGrid.setColor(Color.parseColor("#555555"));
			
			paintGraph = new Paint();
			paintGraph.setAntiAlias(true);
			paintGraph.setStrokeWidth(2);
			
			paintTrace = new Paint();
			paintTrace.setAntiAlias(true);
			paintTrace.setStrokeWidth(4);
			paintTrace.setColor(Color.parseColor(INTERSECT));
			
			/////////////////////////////////
			// Parsing
			X = Variable.make("x");			
			parser = new Parser();
			parser.allow(X);

			// parse fx
			try {
				fx = Parser.parse(Global.fx);
				Global.fxValid = true;
			} catch (Exception e) {
				Global.fxValid = false;
			}
			
			// parse gx
			try {
				gx = Parser.parse(Global.gx);
				Global.gxValid = true;
			} catch (Exception e) {
				Global.gxValid = false;
			}

			// parse hx
			try {
				hx = Parser.parse(Global.hx);
				Global.hxValid = true;
			} catch (Exception e) {
				Global.hxValid = false;
			}

			initializeFormatPatterns();
        } 
         
        /////////////////////////////////////
		// OPERATIONS REQUIRED BY GRAPHACTIVITY AND GRAPHVIEW
		
		/**
		 * To initialize the graph with current parameters and select appropriate grid spacing
		 */
		public void initializeGraph(float xo, float yo, float _gridSpacing) {
			// All frame changes lock on the surface holder, the same lock the draw loop holds, so
			// a frame is never drawn with half-updated fields.
			synchronized (mSurfaceHolder) {
				gridSpacing = fixGridSpacing(_gridSpacing);
				// Grid cells keep a fixed pixel size, so the rounded spacing determines the units
				// per pixel and thereby the whole frame.
				pixel2unit = gridSpacing / gridSpacing_pixel;
				xw = pixel2unit * mCanvasWidth;
				yw = mCanvasHeight * xw / mCanvasWidth;
				// yStart is the top edge, so the centre yo sits half a height below it, while
				// xStart is the left edge.
				xStart = xo - xw / 2;
				yStart = yo + yw / 2;
			}
		}
        
		/** 
         * Required intherited method
         * Continuiously updates the surface view
         */
        public void run() {
            while (mRun) {
                Canvas c = null;
                try {
                    // lockCanvas can return null, for example while the surface is going away;
                    // doDraw then throws inside the try and nothing is posted.
                    c = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        this.doDraw(c);
                    }
                } catch (Exception e) {
                	// error drawing canvas
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }

        /**
         * Sets whether or not the surface is ready
         * @param b
         */
        public void setRunning(boolean b) {
            mRun = b;
        }

        /**
         * Sets the height and width of the surface
         * @param width
         * @param height
         */
        public void setSurfaceSize(int width, int height) {
            synchronized (mSurfaceHolder) {
                mCanvasWidth = width;
                mCanvasHeight = height;
                // The background is rescaled from the previous bitmap to match the new surface
                // size.
                mBackgroundImage = Bitmap.createScaledBitmap(mBackgroundImage, width, height, true);
            }
        }
        
        // Translate the graph by (horz, vert) pixels i.e. slide
        public void translate(int horz, int vert) {
        	synchronized (mSurfaceHolder) {
	        	// Dragging right moves the content right, so the left edge moves to smaller x;
	        	// screen y grows downward, so dragging down raises yStart.
	        	xStart += -horz * pixel2unit;
	        	yStart += vert * pixel2unit;
        	}
        }

        
        /**
         * Sets whether trace mode is on
         * @param x 
         */
        public void setTrace(boolean x) {
        	synchronized (mSurfaceHolder) {
        		trace = x;
        	}
        }

        // Returns if trace mode is on
        public boolean isTraceOn() {
        	return trace;
        }
        
        /**
         * Moves the trace position to the touched x coordinate
         * @param horz X coordinate of touch
         * @param vert Y coordinate of touch
         */
        public void trace(int horz, int vert) {
        	synchronized (mSurfaceHolder) {
                // Only the x position is traced; the touch's vertical coordinate is ignored
                // because each curve supplies its own y.
                tracex = xStart + horz * pixel2unit;
        	}
        }
        
        /**
         * Scale the graph using s.f relative to point (horz, vert)
         * @param sc 	current zoom e.g. 100 (the default), 140 (after pinch up), 50 (after pinch down) etc.
         * @param horz	px of midpoint of the initial pinch
         * @param vert  px of midpoint of the initial pinch
         */
        public void scale(int sc, float horz, float vert) {
        	// pinch up (bigger sc) will take xStart and yStart up to top left

        	synchronized (mSurfaceHolder) {
        		if (sc<=0)
        			return;
        		
        		// Only multiples of 4 are applied, which throttles redraw work during a pinch;
        		// scale(int) rounds its argument down to a multiple of 4 so it is never dropped
        		// here.
        		if (sc % 4 != 0)
        			return;
        		// Ratios from 95 to 105 are ignored as finger jitter, so a pinch must change the
        		// finger distance by more than about 5% before zoom reacts.
        		if (sc>=95 && sc<=105)
        			return;
        		
                // The pinch anchor is mapped with the frame saved by initializeMagnification, so
                // the point under the fingers stays fixed however many move events arrive during
                // one pinch.
                float xOriginal = (float)(initial_xStart + horz * initial_pixel2unit);
                float yOriginal = (float)(initial_yStart - vert * initial_pixel2unit);
                
        		// Width scales inversely with sc against the saved frame, never the current one,
        		// so zoom does not compound: sc 200 halves initial_xw, sc 50 doubles it.
        		xw = initial_xw * 100 / sc;
        		yw = initial_yw * 100 / sc;
        		pixel2unit = (float)xw / mCanvasWidth;
        		gridSpacing = pixel2unit * gridSpacing_pixel;
        		
        		// keep gridSpacing between 0.01 and 1e10 units
        		if (gridSpacing < 0.01 || gridSpacing > 1e10) {
        			if (gridSpacing < 0.01) {
        				gridSpacing = 0.01;
        			} else {
        				gridSpacing = 1e10;
        			}
        			pixel2unit = gridSpacing / gridSpacing_pixel;
        			xw = pixel2unit * mCanvasWidth;
            		yw = mCanvasHeight * xw / mCanvasWidth;
        		} 

        		// fix gridspacing
        		gridSpacing = fixGridSpacing(gridSpacing);
        		// note: the pixel2unit does not change due to fixed grid spacing. Simply the graph moves a little bit to handle that. 
                // Note that xw and yw are not to be changed by grid spacing.
        		
        		float dx = (float)(horz * pixel2unit);
                float dy = (float)(vert * pixel2unit);
                
                // The start is set so the anchor's graph coordinate lands back under the same
                // pixel at the new scale.
                xStart = xOriginal - dx;
                yStart = yOriginal + dy;
        	}
        }

        /**
         * Scale the graph about the centre of the canvas
         * @param sc 	current zoom e.g. 100 (the default), 140 (after pinch up), 50 (after pinch down) etc.
         */
        public void scale(int sc) {
        	// Saving the current frame first makes this a one-step zoom relative to the present
        	// view, centred on the canvas.
        	initializeMagnification();
        	scale((sc / 4) * 4, mCanvasWidth/2, mCanvasHeight/2);
        }
        
        /**
         * Called at the start of the dual pinch event to set initial values
         */
        public void initializeMagnification() {
        	initial_xStart = xStart;
        	initial_yStart = yStart;
        	initial_xw = xw;
        	initial_yw = yw;
        	initial_pixel2unit = pixel2unit;
        }
        
        /**
         * Draws the canvas
         * @param canvas
         */
        private void doDraw(Canvas canvas) { 
        	canvas.drawBitmap(mBackgroundImage, 0, 0, null);
        	// The white fill paints over the background bitmap drawn just before, so only white
        	// shows beneath the grid.
        	canvas.drawColor(Color.WHITE);
        	
        	// draw x axis gridlines
        	double xxStart = gridSpacing * Math.ceil(xStart / gridSpacing);
        	for (double x = xxStart ; x <= xw + xxStart ; x = x + gridSpacing) {
        		try {
	        		// Math.rint snaps each line to the nearest pixel column; 1e-3 is used instead
	        		// of exact zero because repeated addition of the spacing leaves rounding
	        		// drift.
	        		int i = (int) Math.rint((x - xStart) / pixel2unit);
	        		if (Math.abs(x) <= 1e-3) {
	        			// x axis
	        			canvas.drawLine(i, 0, i, mCanvasHeight, paintAxes);
	        		} else {
	        			// not x axis
	        			canvas.drawLine(i, 0, i, mCanvasHeight, paintGrid);
	        		}
	        		paintText.setTextAlign(Paint.Align.CENTER);
	        		String label = formatCoordinates(x);
	        		if ( Math.abs(x) > 1e-3 ) {
	        			// Labels follow the x axis row (yStart/pixel2unit pixels from the top)
	        			// plus 17 px so they sit just below it.
	        			canvas.drawText(label, i, (float)(yStart/pixel2unit + 17), paintText);
	        		}
	        	} catch (Exception ex) {}
	        }
        			
        	// draw y axis gridlines
        	double yyStart = gridSpacing * Math.floor(yStart / gridSpacing);
        	for (double y = yyStart ; y >= yyStart - yw; y = y - gridSpacing) {
        		try {
	        		int i = (int) Math.rint((yStart - y) / pixel2unit);
	        		if (Math.abs(y) <= 1e-3) {
	        			// y axis
	        			canvas.drawLine(0, i, mCanvasWidth, i, paintAxes);
	        		} else {
	        			// not y axis
	        			canvas.drawLine(0, i, mCanvasWidth, i, paintGrid);
	        		}
	        		paintText.setTextAlign(Paint.Align.RIGHT);
	        		String label = formatCoordinates(y);
	        		if ( Math.abs(y) > 1e-3 ) {
	        			canvas.drawText(label, (float)(-xStart/pixel2unit-7), i, paintText);
	        		}
	        	} catch (Exception ex) {}
        	}
        	
        	
        	
        	// Draw fx, gx, hx
            float fxPrevi = -1, fxPrevj = -1, gxPrevi = -1, gxPrevj = -1, hxPrevi = -1, hxPrevj = -1;
        	// One sample per pixel column, i from 0 to the width inclusive, with x taken from that
        	// column.
        	for (int i=0; i<=mCanvasWidth; i++) {
        		// find value of xval, put it in variable
        		double xval = xStart + (i * pixel2unit);
        		X.setValue(xval);

        		// calculate j, the y coordinate in pixels = (yStart - yval)/pixel2unit
        		double yval;
        		float j;
        		boolean isWithinLimit;

        		if (Global.fxValid) {
	        		try {
	        			// calculate f(x)
	        			paintGraph.setColor(Color.parseColor(FX));
	        			yval = fx.value();
	        			if (Double.isNaN(yval)) {
	        				// if value cannot be found, then previous essentially doesn't exist
	        				// this is done so that next time around, the discontinuity can be dealt with
	        				fxPrevi = -1;				
	        				fxPrevj = -1;
	        			} else {
	        				// Values off screen are clamped to the top or bottom edge so the
	        				// segment still reaches the border, but the point is then marked as a
	        				// break.
	        				j = (int) ((yStart - yval) / pixel2unit);
	        				isWithinLimit = true;
	        				if (j < 0) {
	        					isWithinLimit = false;
	        					j = 0;							// if j<0, just set j to 0
	        				} else if (j > mCanvasHeight) {
	            				isWithinLimit = false;
	        					j = mCanvasHeight;				// if j > mCanvasHeight, just set j to mCanvasHeight
	        				}
				            
	        				// A -1 previous point means there is no segment to join: NaN results
	        				// and off-screen points split the curve instead of drawing a vertical
	        				// jump.
	        				if (fxPrevi>=0 && fxPrevj>=0)
				            	canvas.drawLine(fxPrevi, fxPrevj, i, j, paintGraph);
	        				fxPrevi = i;
							fxPrevj = j;

					        if (fxPrevj < 0 || fxPrevj > mCanvasHeight || !isWithinLimit) {
					        	// point was outside range, hence this is essentially a breakpoint for fx
					        	fxPrevj = -1;
					        }
	        			}
	        		} catch (Exception ex) {
	        		}
        		}
    		
	    		if (Global.gxValid) {
		    		try {
	    				paintGraph.setColor(Color.parseColor(GX));
	    				yval = gx.value();
	    				if (Double.isNaN(yval)) {
	    					// if value cannot be found, then previous essentially doesn't exist
	    					gxPrevi = -1;				
	    					gxPrevj = -1;
	    				} else {
	    					j = (int) ((yStart - yval) / pixel2unit);
	    					isWithinLimit = true;
	    					if (j < 0) {
	    						isWithinLimit = false;
	    						j = 0;							// if j<0, just set j to 0
	    					} else if (j > mCanvasHeight) {
	            				isWithinLimit = false;
	        					j = mCanvasHeight;				// if j > mCanvasHeight, just set j to mCanvasHeight
	    					}
				            
	    					if (gxPrevi>=0 && gxPrevj>=0)
	    						canvas.drawLine(gxPrevi, gxPrevj, i, j, paintGraph);
	    					gxPrevi = i;
	    					gxPrevj = j;

	        				if (gxPrevj < 0 || gxPrevj > mCanvasHeight || !isWithinLimit) {
	        					// point was outside range, hence this is essentially a breakpoint for gx
	        					gxPrevj = -1;
	        				}
	    				}
		    		} catch (Exception ex) {
		    		}
	    		}

	    		if (Global.hxValid) {
	    			try {
	    				// calculate h(x)
	    				paintGraph.setColor(Color.parseColor(HX));
	    				yval = hx.value();
	    				if (Double.isNaN(yval)) {
		    				// if value cannot be found, then previous essentially doesn't exist
	     					hxPrevi = -1;				
	     					hxPrevj = -1;
	     				} else {
	     					j = (int) ((yStart - yval) / pixel2unit);
	     					isWithinLimit = true;
	     					if (j < 0) {
	     						isWithinLimit = false;
	     						j = 0;							// if j<0, just set j to 0
	     					} else if (j > mCanvasHeight) {
	            				isWithinLimit = false;
	        					j = mCanvasHeight;				// if j > mCanvasHeight, just set j to mCanvasHeight
	     					}
	 		            
	     					if (hxPrevi>=0 && hxPrevj>=0)
	     						canvas.drawLine(hxPrevi, hxPrevj, i, j, paintGraph);
	     					hxPrevi = i;
	     					hxPrevj = j;

	        				if (hxPrevj < 0 || hxPrevj > mCanvasHeight || !isWithinLimit) {
	        					// point was outside range, hence this is essentially a breakpoint for hx
	        					hxPrevj = -1;
	        				}
	     				}
		     		} catch (Exception ex) {
		     		}
	    		}
        	}
			
        	// Drawing intersection between fx, gx and hx during trace mode
    		if (trace == true) {
    			// scans a small region around tracex for zeros and for points where two of the functions meet,
    			// preferring the closest intersection found
    			double trace_start, trace_end, trace_steps;
    			double trace_eps = 1.0e-4;	
    			double trace_minDist = 1e20;
    			boolean traceChanged = false;
    			double newTracex = tracex;
    			double trace_fx = 0, trace_gx = 0, trace_hx=0;
    			String trace_fx_msg = "", trace_gx_msg = "", trace_hx_msg = "";
    			
    			// The search window is a quarter of a grid cell for small spacing, else a fixed
    			// unit wide; steps are 1/20000 of a cell, e.g. spacing 1 gives 5000 evaluations.
    			if (gridSpacing < 4) {
    				trace_start = tracex - gridSpacing / 8.0;
    				trace_end = tracex + gridSpacing / 8.0;
        			trace_steps = gridSpacing / 20000;
                	trace_eps = 1.0 / 10000;
    			} else {
    				trace_start = tracex - 0.5;
    				trace_end = tracex + 0.5;
    				trace_steps = 0.00005;
                	trace_eps = 1.0 / 10000;
    			}
    			for (double j=trace_start ; j<=trace_end ; j=j+trace_steps) {
    				X.setValue(j);
    				
    				if (Global.fxValid)
						trace_fx = fx.value();
					if (Global.gxValid)
						trace_gx = gx.value();
					if (Global.hxValid)
						trace_hx = hx.value();
					
					// A root only moves the trace until an intersection has been found, since
					// intersections take priority over roots.
					if (!traceChanged) {
						if ((Global.fxValid && Math.abs(trace_fx) <= trace_eps)) {
							newTracex = j;
						} else if ((Global.gxValid && Math.abs(trace_gx) <= trace_eps)) {
							newTracex = j;
						} else if ((Global.hxValid && Math.abs(trace_hx) <= trace_eps)) {
							newTracex = j;
						}
					}
					
					// Each pair's difference must beat the closest one so far, so the nearest
					// meeting point in the window wins.
					if (Global.fxValid && Global.gxValid && Math.abs(trace_fx - trace_gx) < trace_eps && Math.abs(trace_fx - trace_gx) < trace_minDist) {
						newTracex = j;
						traceChanged = true;
						trace_minDist = Math.abs(trace_fx - trace_gx);
					} else if (Global.fxValid && Global.hxValid && Math.abs(trace_fx - trace_hx) < trace_eps && Math.abs(trace_fx - trace_hx) < trace_minDist) {
						newTracex = j;
						traceChanged = true;
						trace_minDist = Math.abs(trace_fx - trace_hx);
					} else if (Global.gxValid && Global.hxValid && Math.abs(trace_gx - trace_hx) < trace_eps && Math.abs(trace_gx - trace_hx) < trace_minDist) {
						newTracex = j;
						traceChanged = true;
						trace_minDist = Math.abs(trace_gx - trace_hx);
					}
    			}
    			// With no intersection, a trace within 1e-3 of zero snaps to exactly zero so the
    			// readout avoids tiny values.
    			if (!traceChanged && Math.abs(newTracex) <= 1.0e-3) {
    				newTracex = 0;
    			}
    			
        		float i = (float) ((newTracex - xStart) / pixel2unit);

				X.setValue(newTracex);
				if (Global.fxValid)
					trace_fx = fx.value();
				if (Global.gxValid)
					trace_gx = gx.value();
				if (Global.hxValid)
					trace_hx = hx.value();

				// draw 3 circles
				double yval;
				if (Global.fxValid) {
					// A curve is coloured as intersecting when it is within trace_eps of either
					// other valid curve at the final trace x.
					if ((Global.gxValid && Math.abs(trace_fx - trace_gx) < trace_eps) || (Global.hxValid && Math.abs(trace_fx - trace_hx) < trace_eps)) {
						paintTrace.setColor(Color.parseColor(INTERSECT));
						trace_fx_msg = " :intersect";
					} else {
						paintTrace.setColor(Color.parseColor(FX));
					}
					yval = trace_fx;
					if (!Double.isNaN(yval)) {
						float j = (float) ((yStart - yval) / pixel2unit);
						canvas.drawCircle(i, j, 5, paintTrace);
					}
				}
				if (Global.gxValid) {
					if ((Global.fxValid && Math.abs(trace_gx - trace_fx) < trace_eps) || (Global.hxValid && Math.abs(trace_gx - trace_hx) < trace_eps)) {
						paintTrace.setColor(Color.parseColor(INTERSECT));
						trace_gx_msg = " :intersect";
					} else {
						paintTrace.setColor(Color.parseColor(GX));
					}
					yval = trace_gx;
					if (!Double.isNaN(yval)) {
						float j = (float) ((yStart - yval) / pixel2unit);
						canvas.drawCircle(i, j, 5, paintTrace);
					}
				}
				if (Global.hxValid) {
					if ((Global.fxValid && Math.abs(trace_hx - trace_fx) < trace_eps) || (Global.gxValid && Math.abs(trace_hx - trace_gx) < trace_eps)) {
						paintTrace.setColor(Color.parseColor(INTERSECT));
						trace_hx_msg = " :intersect";
					} else {
						paintTrace.setColor(Color.parseColor(HX));
					}
					yval = trace_hx;
					if (!Double.isNaN(yval)) {
						float j = (float) ((yStart - yval) / pixel2unit);
						canvas.drawCircle(i, j, 5, paintTrace);
					}
				}
				
				int start_text = 15;
				paintText.setTextAlign(Paint.Align.LEFT);
				canvas.drawText("Tracing..", 10, start_text, paintText);
				// Each readout row sits below the previous by 1.6 times the text height; ascent is
				// negative, so subtracting the sum moves down.
				canvas.drawText("x = " + round(newTracex, 4), 10, start_text - 1.6f*(paintText.ascent() + paintText.descent()) , paintText);
				paintText.setColor(Color.parseColor(FX)); 
				canvas.drawText("f(x) = " + round(trace_fx, 3) + trace_fx_msg, 10, start_text - 3.2f*(paintText.ascent() + paintText.descent()) , paintText);
				paintText.setColor(Color.parseColor(GX));
				canvas.drawText("g(x) = " + round(trace_gx, 3) + trace_gx_msg, 10, start_text - 4.8f*(paintText.ascent() + paintText.descent()) , paintText);
				paintText.setColor(Color.parseColor(HX));
				canvas.drawText("h(x) = " + round(trace_hx, 3) + trace_hx_msg, 10, start_text - 6.4f*(paintText.ascent() + paintText.descent()) , paintText);
				paintText.setColor(Color.BLACK); 
    		}	
        }        
     
        // round double to the given number of decimal places
        private float round(double unrounded, int precision)
       	{
       		// BigDecimal is built from the exact double value, so half-way cases are decided by
       		// the binary value rather than the decimal shown.
       		if (Double.isNaN(unrounded) || Double.isInfinite(unrounded))
       			return (float) unrounded;
       		BigDecimal rounded = new BigDecimal(unrounded).setScale(precision, BigDecimal.ROUND_HALF_UP);
       		return rounded.floatValue();
       	}

        // fix grid spacing to get rid of values such as 0.199999 by rounding the original value to the right number of decimal places
        private double fixGridSpacing(double spacing) {
    		double fixedSpacing;
    		if (spacing >= 1.0e9) {
    			fixedSpacing = round(spacing / 1.0e9, 0) * 1.0e9;
    		} else if (spacing >= 1.0e7) {
    			fixedSpacing = round(spacing / 1.0e7, 0) * 1.0e7;
    		} else if (spacing >= 1.0e5) {
    			fixedSpacing = round(spacing / 1.0e5, 0) * 1.0e5;
    		} else if (spacing >= 1.0e3) {
    			fixedSpacing = round(spacing / 1.0e3, 0) * 1.0e3;
    		} else if (spacing > 1.0 ) {
    			fixedSpacing = round(spacing, 0) * 1.0;
    		} else if (spacing >= 0.1 ) {
    			fixedSpacing = round(spacing, 1) * 1.0;
    		} else {
    			// Spacing below 0.005 rounds to 0 here, leaving a zero grid step.
    			fixedSpacing = round(spacing, 2) * 1.0;
    		}
    		
    		return fixedSpacing;
    	}
        
        private void initializeFormatPatterns() {
        	String pattern = "0";
        	// The English locale fixes the decimal point and digits regardless of device language.
        	f1 = (DecimalFormat)NumberFormat.getNumberInstance(Locale.ENGLISH);
        	f2 = (DecimalFormat)NumberFormat.getNumberInstance(Locale.ENGLISH);
        	f1.applyPattern(pattern);
        	f2.applyPattern( pattern + ".#E0");
        }
        
        // outputs large values using appropriate format
        private String formatCoordinates(double x) {
        	String best;
        	// Label precision follows the grid spacing, so adjacent labels stay distinct; spacing
        	// of 1000 and above switches to scientific form such as 1.2E8.
        	if (gridSpacing < 0.1) {
   				best = String.valueOf(round(x,2));
   			} else if (gridSpacing < 1.0) {
   				best = String.valueOf(round(x,1));
   			} else if (gridSpacing < 1000) {
   				best = f1.format(x);
   			} else {
   				best = f2.format(x);
   			}
        	return best;
        }
        
    }  
    
	
    ///////////////////////////////////////////
    // DUAL PINCH PROPERTIES
	// touch modes: none, drag, zoom, trace
	private static int NONE = 0, DRAG = 1, ZOOM = 2, TRACE = 3;
	
	private Context mContext;
	
	// Current mode of the onTouch
	private int mode;
	
	// previous coordinates
	private float previousX = 0;
	private float previousY = 0;
	private float translateX = 0;
	private float translateY = 0;

	// parameters used in dual pinch
	private float oldDist = 0;
	private float newDist = 0;
	private float midx = 0;
	private float midy = 0;
	
    @Override  
    /**
     * Required inherited method
     * Handles touch events (drag, zoom and trace) - Calls a thread variable operation
     * @see android.view.SurfaceView#onTouchEvent(android.view.MotionEvent)
     */  
    public boolean onTouchEvent(MotionEvent event) {
    	// handle event type
        switch (event.getAction()&MotionEvent.ACTION_MASK) {  
	        case MotionEvent.ACTION_DOWN:  
        		// finger one down
        		if (thread.isTraceOn())
        			mode = TRACE;
        		else
        			mode = DRAG;
	        	previousX = event.getX();
	        	previousY = event.getY();
	            break;  
	        case MotionEvent.ACTION_POINTER_DOWN:  
	        	// finger two down
	            oldDist = spacing(event); 
	            // Fingers closer than 10 px are ignored to avoid dividing by a tiny starting
	            // distance when computing the zoom ratio.
	            if (oldDist > 10) {  
	                setMidPoint(event);  
	                mode = ZOOM;  
	                thread.initializeMagnification();
	            }  
	            break;  
	        case MotionEvent.ACTION_UP:
        		// finger one up
	        	mode = NONE;
	            break;
	        case MotionEvent.ACTION_POINTER_UP:  
	        	// finger two up (which would be of a dual pinch)
        		if (thread.isTraceOn())
        			mode = TRACE;
        		else 
        			mode = DRAG;
	        	int remaining = event.getActionIndex() == 0 ? 1 : 0;
	        	previousX = event.getX(remaining);
	        	previousY = event.getY(remaining);
	            break;  
	        case MotionEvent.ACTION_MOVE:  
	        	// move mode
	        	if (mode == DRAG) {
	        		// finger moving. update coordinates
		        	float newX = event.getX();
		        	float newY = event.getY();
		        	translateX = newX - previousX;
		        	translateY = newY - previousY;
		        	previousX = newX;
		        	previousY = newY;
		            // The delta is taken from the last move, not the touch-down point, so each
		            // event moves the graph incrementally.
		            thread.translate((int)translateX, (int)translateY);
		        	
	        	} else if (mode == TRACE) {
	    			// get the newest coordinates from the touchscreen and update trace position in graphThread process
		        	float newX = event.getX();
		        	float newY = event.getY();
		            thread.trace((int)newX, (int)newY);
	            
	        	} else if (mode == ZOOM) { 
	        		// dual pinch
	        		newDist = spacing(event);
		            if (newDist > 10f) {
		                // The ratio is given as a percentage, 100 meaning no change from the pinch
		                // start.
		                int scale = Math.round(newDist*100f/oldDist);
		                thread.scale(scale, midx, midy); 
		            }		            
	        	}
	            break;  
        }  
        return true;  
    }  
    
    /** 
     * Determine the space between the first two finger for dual pinch
     * @param event
     * @return
     */  
    private  float spacing(MotionEvent event) {  
        float x = event.getX(0) - event.getX(1);  
        float y = event.getY(0) - event.getY(1);  
        return FloatMath.sqrt(x * x + y * y);  
    }  
  
    /** 
     * Calculate the mid point of the first two fingers
     * @param event
     */  
    private void setMidPoint(MotionEvent event) {  
        float x = event.getX(0) + event.getX(1);  
        float y = event.getY(0) + event.getY(1);  
        midx = x / 2;  
        midy = y / 2;
    }  
    
}
