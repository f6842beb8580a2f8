/*
 * Holds a one-slot Player array. play and stop start or stop the first Player whatever index is
 * given, and they discard any MediaException.
 */
import java.io.InputStream;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer
{
	InputStream[] streams = null;
	Player[] players = null;

  public SoundPlayer()
  {
    players = new Player[1];
    streams = new InputStream[1];
  }

	final void play(int index)
	{
		try
		{
			players[0].start();
		}
		catch (MediaException e)
		{
		}
	}

	final void stop(int index)
	{
		try
		{
			players[0].stop();
		}
		catch (MediaException e)
		{
		}
	}
}
