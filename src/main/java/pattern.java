//The animation thread: repaints the canvas again and again, so that myCanvas builds its frames
//and then cycles through them.

class pattern implements Runnable
{
	myCanvas myC;
	volatile boolean done = false;
	//true while createFrames queues its own repaints; the loop then makes none of its own
	volatile Thread th;
	//the thread running the loop; null once stopped
	
	//******************************************************************************************************

	pattern(myCanvas canvas)
	{
		myC = canvas;
	}
	
	//******************************************************************************************************

	public void start()
	{
		th = new Thread(this);
		th.start();
	}
	
	//******************************************************************************************************

	public void stop()
	{
		th = null;//the loop sees it is no longer the current thread and ends
	}
	
	//******************************************************************************************************

	@Override
	public void run()
	{
		while(th == Thread.currentThread())
		{
			if(!done)
			{
				myC.repaint();//paint builds the next frame, or shows the next built one
			}
			try { Thread.sleep(40); } catch(InterruptedException e) {}
			//frame interval in milliseconds
		}
	}
}
