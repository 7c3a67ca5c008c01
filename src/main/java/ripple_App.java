import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

class ripple_App extends JFrame implements MouseListener,MouseMotionListener
{
	myCanvas myC;
	pattern pat;
	Image picture[] = new Image[5]; //5 original ripple images
	Image pictureS[] = new Image[5]; //scaled (small) versions of the original pictures
	MediaTracker mt;

	//******************************************************************************************************

	public static void main(String args[]) 
	{
		System.setProperty("awt.useSystemAAFontSettings","on"); 
		System.setProperty("swing.aatext", "true");

		ripple_App mainFrame = new ripple_App();
		mainFrame.pack();
        // Adds 2 and 26 pixels around the 400x400 canvas when pack leaves the frame too short.
        if (mainFrame.getSize().height < 400) { //set window size
            mainFrame.setSize(402, 400 + 26);
        }                        
        mainFrame.setVisible(true);
        mainFrame.setTitle("Water Ripples (2024)");
 
        Toolkit kit = Toolkit.getDefaultToolkit(); //current Toolkit object
        Dimension screenSize = kit.getScreenSize(); //size of display screen
        Point centre = new Point(screenSize.width / 2, screenSize.height / 2);//center of screen  

        //draw from centre of screen
        mainFrame.setLocation(new Point(centre.x - mainFrame.getWidth() / 2, centre.y - mainFrame.getHeight() / 2));
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);//if pressed close, exits while in frame
	}

	public ripple_App() 
	{
	    addWindowListener( new WindowAdapter()  
	    {
			@Override
			public void windowClosing( WindowEvent e )
			{
			    setVisible( false );   // hide the Frame
			    dispose();             // releases the frame's resources
			    System.exit( 0 );      //When your application (process) terminates normally, then you will always get an exit code, which is 0	
			}
		    }
	    );

	    setVisible( true );

		mt = new MediaTracker(this);

		for(int i=0; i<5; i++)//loads each picture, assigns to new element of empty picture[] array
		{
			// On IOException the slot stays null and is still added to the tracker.
			try {picture[i] = ImageIO.read(getClass().getResourceAsStream("P"+(i+1)+".jpg"));} catch (IOException ex) {}
			mt.addImage(picture[i],i);
			//orders sequentially (0-4)
		}

		for(int i=0; i<5; i++)
		{			
			try {pictureS[i] = ImageIO.read(getClass().getResourceAsStream("P"+(i+1)+"s.jpg"));} catch (IOException ex) {}		
			// IDs 5-9 follow the full pictures' 0-4, so the wait loop below covers 0-9.
			mt.addImage(pictureS[i],(i+5));//thumbnails are sequential (5-9)
		}

		for(int i=0; i<10; i++)
		{
			try { mt.waitForID(i); } catch(InterruptedException e) {};
			// Returns before the canvas and pat are built, so the window stays empty.
			if(mt.isErrorID(i)) { return; }//if an image failed to load, stop
		}

		myC = new myCanvas(this,pictureS);//passes the thumbnails to the canvas
		// picture must be set before grabPixels(), which reads its size and pixels.
		myC.picture = picture[0];
		myC.grabPixels();
	
		pat = new pattern(myC);

		setLayout(new BorderLayout());
				
		JPanel centralPanel = new JPanel();//create panel
		// Uses the 400x400 bounds set in the myCanvas constructor.
		centralPanel.setPreferredSize(new Dimension(myC.getSize().width, myC.getSize().height));//set size panel to size myC
		centralPanel.setBackground(Color.white);
		centralPanel.add(myC);//put myC on panel

		add(centralPanel,BorderLayout.CENTER);
		
		myC.addMouseListener(this);
		myC.addMouseMotionListener(this);
		createFrames();
		pat.start();
	}

	//******************************************************************************************************
	
	public void createFrames()
	{
		// pat.done is held true while frames are queued and cleared after the last repaint
		// request.
		pat.done = true;
		// Keeps the phase going on from the old frames, e.g. k=47, div 20 gives startk 7, a 7/20
		// period offset.
		myC.startk = (myC.k)%(myC.div);//determines where new animation should start
		myC.k = 0;
		for(int i=0; i<myC.div; i++)
		{
			// repaint only schedules a paint; frames are actually built as paint runs with k below
			// div.
			myC.repaint();//forces paint = buildFrame
			if(i == myC.div-1){pat.done = false;}
		}
	}
	
	//******************************************************************************************************

	@Override
	public void mousePressed(MouseEvent evt)
	{
		//If user wants to select from pictures:
		if(evt.getX() > 10 && evt.getX() < 70 && evt.getY() > 305 && evt.getY() < 350)//if pic 1 is clicked
		{
			// grabPixels() must run before createFrames so the new frames sample the new picture.
			myC.picture = picture[0];//switch to new choice
			myC.grabPixels();
			createFrames();
			myC.selectP = 10;
            //frames are drawn
		}
		else if(evt.getX() > 80 && evt.getX() < 140 && evt.getY() > 305 && evt.getY() < 350)
		{
			myC.picture = picture[1];
			myC.grabPixels();
			createFrames();
			myC.selectP = 80;
		}
		else if(evt.getX() > 150 && evt.getX() < 210 && evt.getY() > 305 && evt.getY() < 350)
		{
			myC.picture = picture[2];
			myC.grabPixels();
			createFrames();
			myC.selectP = 150;
		}
		else if(evt.getX() > 220 && evt.getX() < 280 && evt.getY() > 305 && evt.getY() < 350)
		{
			myC.picture = picture[3];
			myC.grabPixels();
			createFrames();
            //frames are drawn
			myC.selectP = 220;
		}
		else if(evt.getX() > 290 && evt.getX() < 350 && evt.getY() > 305 && evt.getY() < 350)
		{
			myC.picture = picture[4];
			myC.grabPixels();
			createFrames();
            //frames are drawn
			myC.selectP = 290;
		}

		//If user wants to select wavelength length:
		else if(evt.getX() > 90 && evt.getX() < 122 && evt.getY() > 365 && evt.getY() < 378)//short selected
		{
			// Wavelength is in pixels per period; short is 80, long is 110.
			myC.wavelength = 80;
			myC.selectN = 90;
			createFrames();
            //frames are drawn
		}
		else if(evt.getX() > 140 && evt.getX() < 170 && evt.getY() > 365 && evt.getY() < 378)//long selected
		{
			myC.wavelength = 110;
			myC.selectN = 140;
			createFrames();
            //frames are drawn
		}

		//If user wants to select ring type:
		else if(evt.getX() > 205 && evt.getX() < 290 && evt.getY() > 365 && evt.getY() < 378)//circular selected
		{
			myC.circular = true;
			// Must follow the circular flag, since randomizeWave branches on it.
			myC.randomizeWave();//sets theta and the waveX/Y
			createFrames();
            //frames are drawn
			myC.selectW = 215;
		}
		else if(evt.getX() > 305 && evt.getX() < 385 && evt.getY() > 365 && evt.getY() < 378)//straight selected
		{
			myC.circular = false;
			myC.randomizeWave();
			createFrames();
            //frames are drawn
			myC.selectW = 310;
		}
	}

	@Override
	public void mouseReleased(MouseEvent evt){}

	@Override
	public void mouseEntered(MouseEvent evt){}
	
	@Override
	public void mouseExited(MouseEvent evt){}

	@Override
	public void mouseClicked(MouseEvent evt){}
	
	@Override
	public void mouseDragged(MouseEvent evt){}

	//Code to create the "hand" cursor when mouse hovers over clickable regions.
	@Override
	public void mouseMoved(MouseEvent evt)
	{
		// Thumbnail row: five 60-pixel-wide boxes between y 305 and 350.
		if( ((evt.getX() > 10 && evt.getX() < 70) || (evt.getX() > 80 && evt.getX() < 140) || (evt.getX() > 150 && evt.getX() < 210)
		|| (evt.getX() > 220 && evt.getX() < 280) || (evt.getX() > 290 && evt.getX() < 350)) && (evt.getY() > 305 && evt.getY() < 350) )
		{
			myC.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else if( ((evt.getX() > 90 && evt.getX() < 122) || (evt.getX() > 140 && evt.getX() < 170)
		|| (evt.getX() > 205 && evt.getX() < 290) || (evt.getX() > 305 && evt.getX() < 385)) && (evt.getY() > 365 && evt.getY() < 378) )
		{
			myC.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else
		{	
			myC.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	//******************************************************************************************************
	
	public void stop()
	{
		// Set before pat.stop() so pat sees done as soon as it stops.
		pat.done = true;
		pat.stop();
		
		Graphics g = myC.getGraphics();
        if(g != null) { g.dispose(); }
        if(myC.offg != null) { myC.offg.dispose(); }
        if(myC.offg1 != null) { myC.offg1.dispose(); }
        if(myC != null) { myC = null; }
		if(pat != null) { pat = null; }
	}
}
