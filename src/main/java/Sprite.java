import javax.microedition.lcdui.Graphics;

/**
 * Keyframe animation over virtual time, drawn from parts listed in the ResourceManager tables for
 * its type.
 */
public final class Sprite {
	
	int type;

	/**
	 * Animation to be drawn. This value is only changed through setFrame().
	 * This value will be used to determine which frame to draw 
	 * when calling draw().
	 */
	int frame;

	/**
	 * Flags for the next frame to be drawn.
	 */
	private int flags;

	int x;
	int y;

	/**
	 * Array of the animation's keyframe durations.
	 */
	private int[] frameDeltas;
	
	/**
	 * Flag that tells whether animation should loop.
	 */
	private boolean loop;

	/**
	 * Direction of animation. 1 means forward, -1 means backward.
	 */
	private int direction;
	
	/**
	 * Animation's current position (in virtual time).
	 */
	private int pos;
	
	/**
	 * Animation's previous position (in virtual time).
	 */
	private int lastPos;
	
	/**
	 * Animation's target position (in virtual time).
	 */
	private int target;
	
	/**
	 * Index of the current frame.
	 */
	private int index;

	/**
	 * Number of keyframes in the animation.
	 */
	private int count;
	
	/**
	 * Total duration of the animation.
	 */
	private int total;

	/**
	 * Shared by all sprites and set only for the length of draw().
	 */
	private static Graphics drawTarget;

	public static int[] bounds = new int[ 6 ];
	/**
	 * A single shared scratch row, so process() must not run for two sprites at once.
	 */
	private static short[][] scratch = new short[ 1 ][ 3 ];

	public Sprite() {
		this( 0, 0 );
    }

	/**
	 * frameDeltas stays null until setFrame is called, so isReady reports false until then.
	 */
	public Sprite( int type, int frame ) {
		this.type = type;
    }
	
	/**
	 * Tells whether this sprite's data has been successfully loaded.
	 */
	public final boolean isReady() {
		if( ResourceManager.allLoaded() && ResourceManager.isLoaded( type, 0 ) && frameDeltas != null )
			return true;

		return false;
	}

	/*
	 * ------------------------------------------------------------------------
	 * Controlling the animation.
	 * ----------------------------------------------------------------------
	 */
	
	/**
	 * Sets the new animation.
	 * @param frame_ New animation (to be applied at the next drawing call).
	 */
	public final void setFrame( int frame_ ) {
		setFrame( frame_, loop, flags );
    }
	
	/**
	 * Sets the new animation and its looping flag.
	 * @param frame_ New animation (to be applied at the next drawing call).
	 * @param loop_ Tells if the new animation should be looping.
	 */
	public final void setFrame( int frame_, boolean loop_ ) {
		setFrame( frame_, loop_, flags );
    }
	
	/**
	 * Sets the new animation, its looping flag and drawing flags.
	 * @param frame_ New animation (to be applied at the next drawing call).
	 * @param loop_ Tells if the new animation should be looping.
	 * @param flags New drawing flags (to be applied at the next drawing call).
	 */
	private void setFrame( int frame_, boolean loop_, int flags ) {
		// set the frame deltas
		this.frame = frame_;
		// Durations for this type and animation; for example, deltas {100, 50, 50} give a total of
		// 200.
		frameDeltas = ResourceManager.frameDurations[ type ][ frame ];
		count = frameDeltas.length;

		// calculate the total animation length
		total = 0;
		for( int i = 0; i < count; i++ )
			total += frameDeltas[ i ];

		// set required properties and reset the animation
		this.loop = loop_;
		// A new animation always starts forward at position 0, whatever the previous direction
		// was.
		restart( 1 );

		this.flags = flags;
    }
	
	/**
	 * Advances the animation by the given number of virtual time units.
	 * @param amount Number of virtual time units to advance the animation by 
	 * (can be negative).
	 * @return Set if a non-looping animation has just reached its end.
	 */
	public final boolean advance( int amount ) {
		// A finished non-looping animation and a zero step both leave the state unchanged.
		if( isFinished() || amount == 0 )
			return false;

		pos += direction * amount;

		if( ( direction > 0 && pos >= target )
				|| ( direction < 0 && pos <= target ) ) {
			// The current keyframe is the last one in the direction of travel.
			if( index == ( ( direction > 0 ) ? count - 1 : 0 ) ) {
				if( !loop ) {
					// Clamping to the end makes pos equal target, so isFinished turns true and
					// later calls return false; true is reported only once.
					pos = ( ( direction > 0 ) ? total : 0 );
					return true;
				}
				// Wraps by one full length and carries the overshoot: with total 200, pos 230
				// becomes 30.
				pos -= direction * total;
				resetTo( direction );
            } else {
            index += direction;
				lastPos = target;
            target += direction * frameDeltas[ index ];
				// Overshoot past the new target is held one unit short of it, so one call crosses
				// at most one keyframe: target 150, pos 170 gives 149.
				if( direction * ( pos - target ) > 0 )
					pos = target - direction;
			}
        }
		
		return false;
    }

	/*
	 * ------------------------------------------------------------------------
	 * Drawing methods.
	 * ----------------------------------------------------------------------
	 */
	
	/**
	 * Draws the current frame of this animation.
	 * @param g Graphics context used for drawing.
	 * @param trans_x X offset added to the sprite's position while drawing.
	 * @param trans_y Y offset added to the sprite's position while drawing.
	 */
	public final void draw( Graphics g, int trans_x, int trans_y ) {
		// The offset is applied only while drawing and is subtracted again afterwards, leaving x
		// and y unchanged.
		x += trans_x;
		y += trans_y;
		drawTarget = g;
		process( 0 );
        drawTarget = null;
		x -= trans_x;
		y -= trans_y;
    }

	/**
	 * Calculates the current bound box of this animation and stores it in
	 * bounds as { minX, minY, maxX, maxY, width, height }.
	 */
	public final void measure() {
		// Sentinels, so the first part processed sets all four limits.
		bounds[ 0 ] = Integer.MAX_VALUE;
		bounds[ 1 ] = Integer.MAX_VALUE;
		bounds[ 2 ] = Integer.MIN_VALUE;
		bounds[ 3 ] = Integer.MIN_VALUE;
		process( 2 );
		bounds[ 4 ] = bounds[ 2 ] - bounds[ 0 ];
		bounds[ 5 ] = bounds[ 3 ] - bounds[ 1 ];
    }

	/**
	 * Resets the animation to the beginning,
	 * with the direction pointing in the same way as before.
	 */
	public final void reset() {
		restart( direction );
    }

	/**
	 * Restarts the animation in the opposite direction and then swaps its limits.
	 */
	public final void reverse() {
		restart( -direction );
		swapLimits();
    }

	/**
	 * Swaps the animation's limits (makes it move in the opposite direction).
	 */
	public final void swapLimits() {
		// Only the limits and the direction change; pos stays where it is.
		int swap = lastPos;
		lastPos = target;
		target = swap;
		direction = -direction;
    }

	/**
	 * Moves the animation's position to a desired keyframe.
	 * @param stop Index of the stop keyframe to move to.
	 */
	public final void seek( int stop ) {
    
		// will cause recalculation of the duration, target, etc : 
		restart( direction );

		// calculate number of deltas needed to be advanced to reach desired
		// keyframe (quantized limit)
		int index = ( direction > 0 ) ? 0 : count - 1;

		// one keyframe at a time, since advance moves at most one keyframe per call
		for( int i = 0; i < direction * ( stop - index ); i++ )
			advance( frameDeltas[ direction * ( i - index ) ] );
    }
	
	/**
	 * Tells whether the animation has reached its end.
	 * @return Flag telling whether the animation is finished.
	 */
	public final boolean isFinished() {
		// Needs exact equality; advance() makes it reachable by clamping pos onto the end limit.
		if( !loop && index == ( ( direction > 0 ) ? count - 1 : 0 ) && pos == target )
			return true;
		
		return false;
    }
	
	/**
	 * Tells whether the animation is currently moving forward.
	 * @return Flag telling whether the animation is moving forward.
	 */
	public final boolean isForward() {
		if( direction == 1 )
			return true;
		
		return false;
    }
	
	/**
	 * Returns the index of the animation's current keyframe.
	 * @return Index of the current keyframe.
	 */
	public final int getIndex() {
		return index;
    }

	/**
	 * Returns the length of the animation, that is, its number of keyframes.
	 * @return Number of keyframes.
	 */
	public final int getLength() {
		return count;
    }
	
	/**
	 * Retrieves the current position value (in virtual time units)
	 * of the animation.
	 * @return Position of the animation in virtual time units.
	 */
	public final int getPosition() {
		return pos;
    }

	/*
	 * ------------------------------------------------------------------------
	 * Internal methods.
	 * ----------------------------------------------------------------------
	 */
	
	/**
	 * Walks the parts of the current frame.
	 * @param mode 0 draws the parts, 2 accumulates their bounds, 1 does neither.
	 */
	private void process( int mode ) {
		// The keyframe index selects which frame of the animation is drawn or measured.
		short frameId = ResourceManager.frameIndices[ type ][ frame ][ index ];
		// single pass
		for( int pass = 0; pass >= 0; pass-- ) {
			int partCount = ResourceManager.framePartCounts[ type ][ frameId ];
			// Parts are walked last to first, so in draw mode part 0 is painted last and ends up
			// on top.
			for( int part = partCount - 1; part >= 0; part-- ) {
				short partImage = ResourceManager.framePartImages[ type ][ frameId ][ part ];

				scratch[ 0 ][ 0 ] = partImage;
				scratch[ 0 ][ 1 ] = 0;
				scratch[ 0 ][ 2 ] = 0;
				short[][] parts = scratch;
				for( int k = 0; k < parts.length; k++ ) {
					short image = parts[ k ][ 0 ];
					// packed offset: x in the high 16 bits, y in the low 16 bits
					int offset = ResourceManager.framePartOffsets[ type ][ frameId ][ part ];
					// Both halves are signed: 0xFFFE0003 gives x = -2 and y = 3.
					int pos_x = ( offset >> 16 ) + parts[ k ][ 1 ];
					int pos_y = (short) offset + parts[ k ][ 2 ];

					int size = ResourceManager.getImageSize( image );
					// Width is in the high 16 bits and height in the low 16 bits, both unsigned:
					// 0x00200010 is 32 by 16.
					int width = size >>> 16;
					int height = size & 0xffff;
					
					// bit 2 mirrors horizontally, bit 1 vertically, bit 4 swaps the axes
					if( ( flags & 2 ) != 0 )
						pos_x = -( pos_x + width );

					// Mirroring about the origin also flips the extent: x 5 with width 10 becomes
					// -15, covering -15..-5.
					if( ( flags & 1 ) != 0 )
						pos_y = -( pos_y + height );

					// The axis swap is applied after both mirrors and swaps the size as well.
					if( ( flags & 4 ) != 0 ) {
						int temp = pos_x;
						pos_x = pos_y;
						pos_y = temp;

						temp = width;
						width = height;
						height = temp;
					}

					pos_x += x;
					pos_y += y;

                    if( mode == 0 ) {
						GameImage sysImage = ResourceManager.getImage( image, false );
						byte rot = ResourceManager.getImageTransform( image );
						// When the image's own transform has bit 2 set, the sprite's mirror bits 1
						// and 2 are exchanged before being XORed into it; bit 4 passes through
						// unchanged.
						sysImage.drawTransformed( drawTarget, pos_x, pos_y, rot ^ ( flags & 4 | ( ( flags << ( rot >> 2 ) ) & 2 ) | ( ( flags >> ( rot >> 2 ) ) & 1 ) ) );
					} else if( mode != 1 ) {
                        // Bounds are in the same coordinates as drawing, after the sprite's x and
                        // y are added.
                        bounds[ 0 ] = Math.min( bounds[ 0 ], pos_x );
                        bounds[ 2 ] = Math.max( bounds[ 2 ], pos_x + width );
                        bounds[ 1 ] = Math.min( bounds[ 1 ], pos_y );
                        bounds[ 3 ] = Math.max( bounds[ 3 ], pos_y + height );
                    }
                }
            }
        }
	}
	
	
	/*
	 * ------------------------------------------------------------------------
	 * Animation control methods.
	 * ------------------------------------------------------------------------
	 */
	
	/**
	 * Resets the animation with the direction specified, pointing at the
	 * beginning or at the end (depending on the direction).
	 * @param direction Direction of the animation.
	 */
	private void restart( int direction ) {
		// pos starts at the limit behind the first keyframe: 0 going forward, total going
		// backward.
		resetTo( direction );
		pos = lastPos;
		this.direction = direction;
    }
	
	/**
	 * Prepares the animation limits for the specified direction.
	 * @param direction Direction of the animation.
	 */
	private void resetTo( int direction ) {
	
		if( direction == 1 ) {
			index = 0;
			lastPos = 0;
			// Needs at least one keyframe. With {100, 50, 50}, forward spans 0..100 and backward
			// spans 200 down to 150.
			target = frameDeltas[ 0 ];
		} else {
			index = count - 1;
			lastPos = total;
			target = total - frameDeltas[ count - 1 ];
        }
    }
        
	}
