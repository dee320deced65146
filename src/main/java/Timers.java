/**
 * Keeps five countdown timers in parallel static arrays. start arms a one-shot timer. tick
 * subtracts the elapsed time and reports a firing once the remaining time reaches zero or below. A
 * timer with an interval is then re-armed by adding that interval, and one without is switched
 * off. startDefault makes timer 1 repeat every 250 units, and isRunning checks timer 1.
 */
public final class Timers {

	private static boolean[] active;
	private static int[] remaining;
	private static int[] interval;

	static {
		active = new boolean[ 5 ];
		remaining = new int[ 5 ];
		interval = new int[ 5 ];
    }

	public static boolean isRunning() {
		return active[ 1 ];
	}
		
		public static void start( int timer, int duration ) {
		interval[ timer ] = 0;
		remaining[ timer ] = duration;
		active[ timer ] = true;
	}

	public static void startDefault() {
		int defaultDuration = 250;
		start( 1, defaultDuration );
		interval[ 1 ] = defaultDuration;
	}

	public static boolean tick( int timer, int elapsed ) {
			boolean fired = false;
		if( active[ timer ] ) {
			remaining[ timer ] -= elapsed;
			if( remaining[ timer ] <= 0 ) {
				if( interval[ timer ] > 0 ) {
					remaining[ timer ] += interval[ timer ];
				} else {
					active[ timer ] = false;
				}
				fired = true;
			}
		}
		return fired;
	}
		
}
