/*
 * Runs the real window end to end. start calls main once and takes the ripple_App frame that was
 * not open before. Each test sends events through mouse, which runs on the event thread, then
 * waits in waitK until k passes a count and reads pixels from the canvas's img and frames. All
 * tests share one app, so each one sees the picture, wavelength and wave type the earlier ones
 * left. The ordering runs the start-state test first and stop last, with the unannotated tests
 * between them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

//Drives the program as a user does: started by main, clicked and hovered through the canvas's own listener.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ripple_AppTest
{
	static ripple_App app;
	/**
	 * The mask drops the alpha byte, so this compares equal to values read through rgb, which
	 * masks the same way.
	 */
	static final int YELLOW = Color.yellow.brighter().getRGB() & 0xffffff;

	@BeforeAll
	static void start() throws Exception
	{
		// Frames that already exist are recorded so that only a window opened by main can be taken
		// as app.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		ripple_App.main(new String[0]);
		for(Frame f : Frame.getFrames())
		{
			if(f instanceof ripple_App && !before.contains(f)) { app = (ripple_App)f; }
		}
		assertNotNull(app, "no window opened");
	}

	//******************************************************************************************************

	//delivers a mouse event to the canvas on the event thread; returns k as it was just before
	static int mouse(int id, int x, int y) throws Exception
	{
		// A one-element array lets the lambda hand k back, because a lambda can capture only
		// effectively final locals.
		int kBefore[] = new int[1];
		// invokeAndWait returns only after the listener has run, so the caller's asserts see its
		// changes. Reading k in the same runnable means no repaint runs between the read and the
		// event.
		SwingUtilities.invokeAndWait(() -> {
			kBefore[0] = app.myC.k;
			app.myC.dispatchEvent(new MouseEvent(app.myC, id, System.currentTimeMillis(), 0, x, y, 1, false));
		});
		return kBefore[0];
	}

	//waits, 20 s at most, until k has gone past n
	static void waitK(int n) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		// Polls every 20 ms. If the deadline passes, the assert fails and reports the last k; for
		// example, waitK(1) returns once k is 2.
		while(app.myC.k <= n && System.currentTimeMillis() < end) { Thread.sleep(20); }
		assertTrue(app.myC.k > n, "k stuck at " + app.myC.k);
	}

	static int rgb(Image im, int x, int y)
	{
		// The cast assumes every image is a BufferedImage; any other kind throws
		// ClassCastException.
		return ((BufferedImage)im).getRGB(x, y) & 0xffffff;
	}

	//counts the pixels of the label row between x0 and x1 that are red text, or any text when red is false
	static int text(int x0, int x1, boolean red)
	{
		int n = 0;
		for(int x=x0; x<x1; x++)
		{
			for(int y=364; y<379; y++)
			{
				Color c = new Color(rgb(app.myC.img, x, y));
				// A greyish pixel such as 128,128,128 counts as text but not red. A highlight
				// pixel with full green counts as neither.
				if(red ? (c.getRed() > 150 && c.getGreen() < 100) : c.getGreen() < 200) { n++; }
			}
		}
		return n;
	}

	//a 400x300 checkerboard of two colours, so that the refraction shows in the frames
	static BufferedImage checkers(int c1, int c2)
	{
		BufferedImage b = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		for(int x=0; x<400; x++)
		{
			// Squares are 8 pixels wide: x=8, y=0 gives (1+0)%2 = 1, so c2.
			for(int y=0; y<300; y++) { b.setRGB(x, y, ((x/8+y/8)%2 == 0) ? c1 : c2); }
		}
		return b;
	}

	//counts the pixels of the picture area where two images differ
	static int differ(Image a, Image b)
	{
		int n = 0;
		// Only the top 400x300 area is compared, which leaves out the control strip below it.
		for(int x=0; x<400; x++)
		{
			for(int y=0; y<300; y++) { if(rgb(a, x, y) != rgb(b, x, y)) { n++; } }
		}
		return n;
	}

	//******************************************************************************************************

	@Test
	@Order(1)
	void startShowsPictureOneThroughCircularRipplesWithControls() throws Exception
	{
		assertEquals("Water Ripples (2024)", app.getTitle());
		assertEquals(400, app.myC.getWidth());
		assertEquals(400, app.myC.getHeight());
		assertSame(app.picture[0], app.myC.picture);
		assertEquals(110, app.myC.wavelength);
		assertTrue(app.myC.circular);
		assertTrue(app.myC.waveX >= 0 && app.myC.waveX < 400 && app.myC.waveY >= 0 && app.myC.waveY < 300);
		// Waiting for one paint makes sure img and frames[0] exist before pixels are read.
		waitK(1);

		assertEquals(rgb(app.picture[0], 200, 150), rgb(app.myC.frames[0], 200, 150));
		// Thumbnails are 70 pixels apart; for example, i=2 checks x=180.
		for(int i=0; i<5; i++) { assertEquals(rgb(app.pictureS[i], 30, 22), rgb(app.myC.img, 40+70*i, 327)); }
		assertEquals(YELLOW, rgb(app.myC.img, 8, 320));//picture 1
		assertNotEquals(YELLOW, rgb(app.myC.img, 78, 320));
		assertEquals(YELLOW, rgb(app.myC.img, 141, 364));//Long
		assertNotEquals(YELLOW, rgb(app.myC.img, 91, 364));
		assertEquals(YELLOW, rgb(app.myC.img, 213, 364));//Circular Wave
		assertNotEquals(YELLOW, rgb(app.myC.img, 308, 364));

		assertTrue(text(10, 85, true) > 0);//"Wavelength :" in red
		assertTrue(text(90, 122, false) > 0);
		assertEquals(0, text(90, 122, true));//"Short" in grey
		assertTrue(text(140, 170, true) > 0);//"Long" in red
		assertTrue(text(215, 290, true) > 0);//"Circular Wave" in red
		assertTrue(text(310, 385, false) > 0);
		assertEquals(0, text(310, 385, true));//"Straight Wave" in grey
	}

	@Test
	void animationBuildsEveryFrameThenCyclesThem() throws Exception
	{
		// The picture is replaced before the click, so the click picks up the checkerboard.
		app.picture[1] = checkers(0x203060, 0xf0e0a0);
		mouse(MouseEvent.MOUSE_PRESSED, 100, 320);
		waitK(2*app.myC.div);//built by buildFrame, then cycled by showFrame, on the repaints of pattern

		for(Image frame : app.myC.frames) { assertNotNull(frame); }
		// Frame 0 and frame div/2 must differ, which shows the ripple phase moves across the
		// frames.
		assertTrue(differ(app.myC.frames[0], app.myC.frames[app.myC.div/2]) > 0);
		assertTrue(differ(app.myC.frames[0], app.picture[1]) > 0);//the picture is refracted
	}

	@Test
	void thumbnailShowsItsPictureRippledAndKeepsThePhase() throws Exception
	{
		app.picture[2] = checkers(0x000080, 0xffffff);
		int kBefore = mouse(MouseEvent.MOUSE_PRESSED, 180, 320);
		assertSame(app.picture[2], app.myC.picture);
		// The phase is kept: were div 30, a click at k=37 would give startk 7.
		assertEquals(kBefore%app.myC.div, app.myC.startk);
		// k goes back below div, which makes the frames build again for the new picture.
		assertTrue(app.myC.k < app.myC.div);
		waitK(app.myC.div);

		// Inside this margin every frame pixel must be one of the two checker colours, so each
		// frame pixel is copied from the picture and never mixed.
		for(int x=50; x<350; x++)
		{
			for(int y=50; y<250; y++)
			{
				int c = rgb(app.myC.frames[0], x, y);
				assertTrue(c == 0x000080 || c == 0xffffff, "frame pixel not from picture 3");
			}
		}
		assertEquals(YELLOW, rgb(app.myC.img, 148, 320));
		assertNotEquals(YELLOW, rgb(app.myC.img, 8, 320));
	}

	@Test
	void wavelengthChoiceSetsPeriodHighlightAndRedLabel() throws Exception
	{
		mouse(MouseEvent.MOUSE_PRESSED, 100, 370);
		// The Short label sets wavelength 80; the Long label restores 110 below.
		assertEquals(80, app.myC.wavelength);
		assertTrue(app.myC.k < app.myC.div);
		waitK(1);
		assertEquals(YELLOW, rgb(app.myC.img, 91, 364));
		assertNotEquals(YELLOW, rgb(app.myC.img, 141, 364));
		assertTrue(text(90, 122, true) > 0);
		assertEquals(0, text(140, 170, true));

		mouse(MouseEvent.MOUSE_PRESSED, 150, 370);
		assertEquals(110, app.myC.wavelength);
		waitK(1);
		assertEquals(YELLOW, rgb(app.myC.img, 141, 364));
		assertNotEquals(YELLOW, rgb(app.myC.img, 91, 364));
		assertTrue(text(140, 170, true) > 0);
		assertEquals(0, text(90, 122, true));
	}

	@Test
	void waveTypeChoiceSetsNewDirectionOrSource() throws Exception
	{
		double theta = app.myC.theta;
		int waveX = app.myC.waveX, waveY = app.myC.waveY;
		mouse(MouseEvent.MOUSE_PRESSED, 340, 370);
		assertFalse(app.myC.circular);
		// A straight wave gets a new direction but keeps the old source point.
		assertNotEquals(theta, app.myC.theta);
		assertEquals(waveX, app.myC.waveX);
		assertTrue(app.myC.k < app.myC.div);
		waitK(1);
		assertEquals(YELLOW, rgb(app.myC.img, 308, 364));
		assertNotEquals(YELLOW, rgb(app.myC.img, 213, 364));

		theta = app.myC.theta;
		mouse(MouseEvent.MOUSE_PRESSED, 240, 370);
		assertTrue(app.myC.circular);
		// A circular wave gets a new source point and leaves theta as it was.
		assertTrue(app.myC.waveX != waveX || app.myC.waveY != waveY);
		assertEquals(theta, app.myC.theta);
		waitK(1);
		assertEquals(YELLOW, rgb(app.myC.img, 213, 364));
		assertNotEquals(YELLOW, rgb(app.myC.img, 308, 364));
	}

	@Test
	void handCursorOnlyOverControls() throws Exception
	{
		// The cursor is a hand over a thumbnail and over a label, and the default cursor over the
		// picture.
		mouse(MouseEvent.MOUSE_MOVED, 40, 320);
		assertEquals(Cursor.HAND_CURSOR, app.myC.getCursor().getType());
		mouse(MouseEvent.MOUSE_MOVED, 200, 150);
		assertEquals(Cursor.DEFAULT_CURSOR, app.myC.getCursor().getType());
		mouse(MouseEvent.MOUSE_MOVED, 250, 370);
		assertEquals(Cursor.HAND_CURSOR, app.myC.getCursor().getType());
	}

	@Test
	void clickOutsideEveryControlChangesNothing() throws Exception
	{
		// Waiting until every frame is built first means a later rise in k cannot come from a
		// build that was already under way.
		waitK(app.myC.div);
		Image picture = app.myC.picture;
		double theta = app.myC.theta;
		int state[] = { app.myC.wavelength, app.myC.waveX, app.myC.waveY, app.myC.selectP, app.myC.selectN, app.myC.selectW };
		int kBefore = mouse(MouseEvent.MOUSE_PRESSED, 200, 150);
		// k never falls, which shows the click did not restart the frame build.
		assertTrue(app.myC.k >= kBefore);//no new frames
		assertSame(picture, app.myC.picture);
		assertEquals(theta, app.myC.theta);
		assertArrayEquals(state, new int[] { app.myC.wavelength, app.myC.waveX, app.myC.waveY, app.myC.selectP, app.myC.selectN, app.myC.selectW });
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void stopEndsTheAnimation() throws Exception
	{
		myCanvas canvas = app.myC;
		Thread loop = app.pat.th;
		assertDoesNotThrow(app::stop);
		// The loop ends within one 40 ms sleep after th is cleared, so 2 s is a generous bound.
		loop.join(2000);
		assertFalse(loop.isAlive());
		SwingUtilities.invokeAndWait(() -> {});//lets the repaints already queued run
		int k = canvas.k;
		// 300 ms covers several frame intervals, so an unchanged k shows that no repaints are
		// still arriving.
		Thread.sleep(300);
		assertEquals(k, canvas.k);
	}
}
