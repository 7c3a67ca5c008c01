import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

//InterruptedException is an exception that is thrown when a thread is waiting, sleeping, or otherwise occupied,
//and the thread is interrupted, either before or during the activity. 

class myCanvas extends Canvas
{
	
	/**
	 * Number of frames in one ripple period: calculateZ moves the phase by 1/div per frame, so
	 * frame div would repeat frame 0, and frames holds exactly div frames.
	 */
	int div = 20;
	int selectP = 10;
	int selectN = 140;
	int selectW = 215;
	
	int waveX = 0;
	int waveY = 0;
	
	int pix[];
	int pixi[];
	int pixXY[][];
	int pixiXY[][];
	
	int width;
	int height;
	
	boolean circular = true;
		
	Graphics offg;
	Graphics offg1;
	//display in offscreen for double buffering
	Image pictureS[] = new Image[5];
	Image picture;
	//original pictures to sample from
	Image img;
	//final image to be drawn on screen
	Image frames[] = new Image[div];
	//array of images
	int k = 0;
	//frame number
	int startk;
	//the new beginning k when a new source of ripples is set (k mod div)
	
	double m;
	/**
	 * Refractive index of water; it must stay at least 1, or n*n-1+th1 in buildFrame can go negative
	 * under the square root.
	 */
	double n = 1.33;
	double theta = 0.0;
	//theta is the orientation of the straight line positions of a potential straight wave
	
	int wavelength = 110;
	//(wavelength) pixels in a period of the ripple sine wave
	
	ripple_App ripp;
	
	//******************************************************************************************************

	myCanvas(ripple_App app, Image thumbnails[])
	{
		// Fixed 400x400 size; it matches the offscreen img and the click regions in ripple_App.
		setBounds(0,0,400,400);
		ripp = app;
		img = ripp.createImage(400,400);

		offg = img.getGraphics();
		
		pictureS = thumbnails;
		
		randomizeWave();
		//selects a new source of ripples randomly and resets theta randomly
	}
	
	//******************************************************************************************************

	public void grabPixels()
	{
		width = picture.getWidth(this);
		height = picture.getHeight(this);
		
		pix = new int[width*height];
		pixi = new int[width*height];
		
		pixXY = new int[width][height];
		//pixXY is like pix, but with XY coordinates
	    pixiXY = new int[width][height]; 
	    //pixiXY is like pixi, but with XY coordinates

		PixelGrabber grabber = new PixelGrabber(picture, 0, 0, width, height, pix, 0, width);

		try
		{
			// If the wait is interrupted, pix may be only partly filled, and the copy below still
			// runs.
			grabber.grabPixels(); //try to grab the pixels
		} catch(InterruptedException e) { }

		//Converting 1 dimensional array of pixels to 2 dimensional:
		for(int j=0; j<height; j++) //j goes through all the rows in -pixels- 
		{
			for(int i=0; i<width; i++) //i goes through all the colomns in -pixels-
			{
				// Row-major index, e.g. width 400, i=3, j=2 gives 2*400+3 = 803.
				pixXY[i][j] = pix[(width*j+i)]; //Nth pixel = j*width + i
			}
		}
	}
	//******************************************************************************************************

	double calculateZ(double i, double j, int kk)
	{
		// Phase is distance/wavelength minus (kk+startk)/div, e.g. distance 110, wavelength 110,
		// kk+startk 5, div 20 gives sin(2*PI*(1-0.25)) = -1.
		double z = Math.sin(2*Math.PI*(Math.sqrt((i-waveX)*(i-waveX)+(j-waveY)*(j-waveY)) /wavelength -1*((double)kk+startk)/div));
		//z is the height of the water at pixel (i,j) at time kk
		//Actual circle, not approximation
		
		if(!circular)//non circular waves
		{
			// Projects (i,j) onto the direction theta, so crests are straight lines perpendicular
			// to theta.
			z = Math.sin(2*Math.PI*((i*Math.cos(theta)+j*Math.sin(theta))/wavelength -1*((double)kk+startk)/div));
		}

		// The offset of 100 is also the depth buildFrame multiplies by scale, so changing it changes
		// how far pixels shift, not only the sign.
		return 1.5*z+100;
		//z is the height of the water at pixel (i,j) at time kk. 
		//the result is between 98.5 and 101.5 instead of -1 and 1,
		//since we don't want negative heights
	}
	
	public void buildFrame(Graphics g1)
	{
		double z00,z01,z10,z11;
		double njx, njy, njz;
		double th1, th2;
		double kappa;
		double scale;
		double xx, yy;
		int approxX, approxY;
		
		// 150x200 cells of 2 pixels cover x 0-399 and y 0-299, so the picture must be at least 400
		// wide and 300 high or pixiXY is indexed out of bounds.
		for(int j=0; j<150; j++)//j goes up to 150, touching every second pixel (top left corner of grid)
		{
			for(int i=0; i<200; i++)//i goes up to 200, touching every second pixel (top left corner of grid)
			{
				z00 = calculateZ(2*i, 2*j, k);
				z01 = calculateZ(2*i+2, 2*j, k);
				z10 = calculateZ(2*i, 2*j+2, k);
				z11 = calculateZ(2*i+2, 2*j+2, k);
				
				// Cross product of the two cell diagonals; i-(i+2) and j-(j+2) are always -2, so
				// njz is always 8 and the normal points upward.
				njx = -((z00-z11)*(j-(j+2))-(j-(j+2))*(z01-z10));
				njy = -((i-(i+2))*(z01-z10)-(z00-z11)*(-(i-(i+2))));
				njz = -((j-(j+2))*(-(i-(i+2)))-(i-(i+2))*(j-(j+2)));

				// This is the squared cosine of the angle between the normal and vertical, and it
				// stays above 0 because njz is 8.
				th1 = njz*njz/(njx*njx+njy*njy+njz*njz);        //cosine theta value
				// Equals sin/sqrt(n*n-sin*sin), the tangent of the refracted angle from sin(theta)
				// = n*sin(phi).
				th2 = Math.sqrt((1-th1)/(n*n-1+th1));     	    //tangent phi value
				kappa = Math.sqrt((1-th1)/th1);            		//tangent theta value
				// (tan a - tan b)/(1 + tan a*tan b) is tan(a-b), the bend between incoming and
				// refracted ray, per unit of horizontal normal.
				scale = (kappa - th2)/(1+kappa*th2)/Math.sqrt(njx*njx+njy*njy);
				//displacement per unit of height along the horizontal normal
				if(njx == 0 && njy == 0) { scale = 0; }//a flat cell (0/0 above) bends no ray
					
				for(int jj=0; jj<2; jj++)//jj goes from 0 to 1
				{
					for(int ii=0; ii<2; ii++)//ii goes from 0 to 1
					{
						xx = 2*i+ii;
						yy = 2*j+jj;
						z00 = calculateZ(xx, yy, k);
							
						approxX = (int)(scale*(-z00*njx) + xx);
						approxY = (int)(scale*(-z00*njy) + yy);

						// Sources outside the picture, or in row or column 0, are not copied, so
						// that pixel keeps whatever pixiXY held before.
						if((approxX > 0) && (approxX < width) && (approxY > 0) && (approxY < height))
						{							
							pixiXY[2*i+ii][2*j+jj] = pixXY[approxX][approxY];
						}
					}
				}
			}
		}
		//Converting 2 dimensional array of pixels to 1 dimensional:
		for(int j=0; j<height; j++) //j goes through all the rows in -pixels-
		{
			for(int i=0; i<width; i++) //i goes through all the colomns in -pixels-
			{
				pixi[(width*j+i)] = pixiXY[i][j]; //Nth pixel = j*width + i
			}
		}
		// Indexed by k, so k must be below div here; paint only calls buildFrame while k<div.
		frames[k] = ripp.createImage(width,height);
		Image imgProduced = this.createImage(new MemoryImageSource(width, height, pixi, 0, width));
		//image from pixi calculated for frame k

		if(offg1 != null) { offg1.dispose(); }//the previous frame's graphics
		offg1 = frames[k].getGraphics();
		offg1.drawImage(imgProduced, 0, 0, width, height, this);
		
		// Only the first finished frame is shown while later frames are still being computed.
		g1.drawImage(frames[0],0,0,width, height,this); //draw the first frame on the proxy
	    
	    g1.setColor(Color.orange);
	    g1.setFont(new Font("SansSerif", Font.BOLD, 26));
	    g1.setColor(Color.white);
	    if(k>=3)//if we're not just starting
	    {
	    	g1.drawString("Please wait...",140,190);
	    }
	}

	//******************************************************************************************************

	public void showFrame(Graphics g1)
	{
		//Drawing the precomputed frame
		g1.drawImage(frames[k%div], 0, 0, width, height, this);
	}
	
	//******************************************************************************************************

	@Override
	public void paint(Graphics g)
	{
		// The first div paints after a reset build frames; later paints cycle through the cached
		// ones with k%div.
		if(k<div)
		{
			buildFrame(offg);
		}
		else
		{
			showFrame(offg);
		}

		//rectangles are parts of proxy, not canvas
		offg.setColor(Color.white);
		offg.fillRect(0,298,400,5);
		offg.fillRect(0,0,400,5);
		offg.fillRect(0,0,5,375);
		offg.fillRect(395,0,5,375);
		
		if(k==0)//If the prog just started, draw white bg, selection highlights, labels etc.
		{
			offg.setColor(Color.white);
			offg.fillRect(0,0,getWidth(),getHeight());
			offg.setColor(Color.yellow.brighter());
			// Highlight boxes follow selectP, selectN and selectW, so those must be set before a
			// paint with k==0 to show the new choice.
			offg.fillRect(selectP-3,300,66,51);
			offg.fillRect(selectN,364,32,15);
			offg.fillRect(selectW-3,364,82,15);

			offg.setFont(new Font("SansSerif", Font.PLAIN, 12));
			offg.setColor(Color.gray);
			offg.drawString("Short",90,375);
			offg.drawString("Long",140,375);

			offg.drawString("Circular Wave",215,375);
			offg.drawString("Straight Wave",310,375);

			offg.setColor(Color.red);
			offg.drawString("Wavelength :",10,375);
	
			if(selectN == 90){offg.drawString("Short",90,375);}
			else if(selectN == 140){offg.drawString("Long",140,375);}

			if(selectW == 215){offg.drawString("Circular Wave",215,375);}
			else if(selectW == 310){offg.drawString("Straight Wave",310,375);}
		}
			
		//draw the thumbnails into the proxy:	
		offg.drawImage(pictureS[0] ,10,305,this);
		offg.drawImage(pictureS[1] ,80,305,this);
		offg.drawImage(pictureS[2] ,150,305,this);
		offg.drawImage(pictureS[3] ,220,305,this);
		offg.drawImage(pictureS[4] ,290,305,this);
				
		g.drawImage(img,0,0,this);//draw proxy on canvas, copies the background white, buttons, colored texts.
		//including temporary "Please Wait..." texts
		k++;//advance to the next frame
	}

	//******************************************************************************************************************
	
	public void randomizeWave(){
		// Circular sources land in x 0-399, y 0-299; straight waves get theta in 0 to 2*PI.
		double m1 = Math.random();
		double m2 = Math.random();

		if(circular)//circular waves get a new random source
		{
			waveX = (int)(400*m1);
			waveY = (int)(300*m2);
		}
		else
		{
			theta = 2*Math.PI*m1;
		}
	}

	@Override
	public void update(Graphics g)
	{
		// Skips the default background clear before paint; every paint copies the full offscreen
		// image anyway.
		paint(g);
	}
	
	//******************************************************************************************************	
}
