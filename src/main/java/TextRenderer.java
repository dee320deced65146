/*
 * Measures, positions, draws and wraps text using the small plain system font. Every drawString
 * and drawChars overload ends in the full drawChars, which turns the anchor into a top-left point
 * from the measured width and the cached height and baseline, then draws between a save and a
 * restore of the graphics state. wrap splits a string into lines narrower than a limit. It returns
 * the characters together with per-line start, length and width tables. Width queries go through
 * charWidth, which asks the font whenever one is set.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {


	private Font font;


	private int fontColor;
	private int baseline;
	private boolean shadow;
	private int height;


	public TextRenderer( long base ) {
		font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		// Keeps bits 16–39 of base as a 24-bit RGB colour; for example 0x123456789A masks to
		// 0x1234560000 and shifts to 0x123456.
		fontColor = (int) ( ( base & 0xffffff0000L ) >> 16 );
		shadow = false;

        // cache the font metrics
		this.height = font.getHeight();
		this.baseline = font.getBaselinePosition();

		font.charWidth( 'W' );
	}

    // the bitmap glyph tables are null here
    private static int charIndex( char c ) {
        int index = CharSearch.find( null, c, -1, -1 );
        return index >= 0 ? ( (int[]) null )[ index ] : 0;
    }

	public final int getHeight() {
		return height;
	}

	public final int stringWidth( String s ) {
		int length = s.length();
		int w = 0;

		// With a font set, the whole string is measured in one call; the per-character loop below
		// runs only when font is null.
		if( font != null ) {
			return font.substringWidth( s, 0, length );
		}

		if( s != null ) {
			for( int q = 0; q < length; q++ ) {
				w += charWidth( s.charAt( q ) );
			}
		}
		return w;
		
	}
	
	private int charWidth( char c_ ) {
        if( font != null ) {
            return font.charWidth( c_ );
		}

		// The control characters \001 and \002 act as spacers of width 0 and 1; drawChars skips
		// \001 and moves one pixel right for \002 to match.
		if( c_ == '\001' ) {
			return 0;
		}

		if( c_ == '\002' ) {
			return 1;
		}

		int res = 0;

		int index;
        // A positive index selects table entry index-1, and a negative one selects entry -1-index;
        // zero leaves the width at 0.
        if( ( index = charIndex( c_ ) ) > 0 ) {
            res = ( (byte[]) null )[ index - 1 ];
        } else if( index < 0 ) {
			res = ( (byte[]) null )[ -1 - index ];
		}
	
		return res;
	}

	/**
	 * Sums charWidth over chars_[idx_ .. idx_+length_-1]; used both for anchoring and for the line
	 * widths in wrap.
	 */
	private int measure( char[] chars_, int idx_, int length_ ) {
		int result = 0;
		int end = idx_ + length_;

		for( int i = idx_; i < end; i++ ) {
			result += charWidth( chars_[ i ] );
		}

		return result;
	}

	public final int measure( char[] chars_ ) {
		return measure( chars_, 0, chars_.length );
	}

	public final void drawString( Graphics g, String str, int x, int y, int anchor ) {
		// Uses the current clip of g as the clip rectangle.
		drawChars( g, str.toCharArray(), 0, str.length(), x, y, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), anchor );
	}

	public final void drawChars( Graphics g, char[] chars_, int x, int y ) {
		drawChars( g, chars_, 0, chars_.length, x, y, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), Graphics.TOP | Graphics.HCENTER );
	}

	public final void drawString( Graphics g,
				    String str,
				    int x,
				    int y,
				    int clipWidth,
				    int clipHeight ) {
		// The clip rectangle starts at 0,0 with the given size, and the text is anchored
		// top-centre.
		drawChars(g, str.toCharArray(), 0, str.length(), x, y, 0 , 0, clipWidth, clipHeight, Graphics.TOP | Graphics.HCENTER );
	}

	public final void drawChars(	
			    Graphics g,
				char[] chars_,
				int idx_,
				int strLen,
				int x, 
				int y, 
				int clipX,
				int clipY,
				int clipWidth,
				int clipHeight, 
				int anchor ) {

		// Saved first because the font, colour and clip are changed below; exceptions are caught
		// so the restore at the end is always reached.
		GraphicsState.save( g );

		try{
			if( this.font != null ) {
				int textWidth = measure( chars_, idx_, strLen );

				// For example, a text width of 40 at x 100 starts at 80 with HCENTER or at 60 with
				// RIGHT. Here BOTTOM and BASELINE are tested separately, so both can shift y.
				if( ( anchor & Graphics.HCENTER ) > 0 ) {
					x -= textWidth >> 1;
				} else if( ( anchor & Graphics.RIGHT ) > 0 ) {
					x -= textWidth;
				}

				if( ( anchor & Graphics.BOTTOM ) > 0 ) {
					y -= height;
				}

				if( ( anchor & Graphics.BASELINE ) > 0 ) {
					y -= baseline;
				} else if( ( anchor & Graphics.VCENTER ) > 0 ) {
					y -= height >> 1;
				}

				g.setFont( font );

				// The shadow is drawn in black one pixel down and right, and then g's original
				// colour is put back. With a shadow, fontColor is not applied, and the value
				// 0xFFFFFE also keeps g's current colour.
				if( shadow ) {
					int origClr = g.getColor();
					g.setColor( 0x000000 );

					g.drawChars( chars_, idx_, strLen, x + 1, y + 1, Graphics.TOP | Graphics.LEFT );
					g.setColor( origClr );
				} else if( fontColor != 0xFFFFFE ) {
					g.setColor( fontColor );
				}

				// The anchor is already folded into x and y, so the text is always drawn from its
				// top-left corner.
				g.drawChars( chars_, idx_, strLen, x, y, Graphics.TOP | Graphics.LEFT );
			} else {

				int textWidth = measure( chars_, idx_, strLen );

				if( ( anchor & Graphics.HCENTER ) != 0 ) {
					x -= textWidth >> 1;
				} else if( ( anchor & Graphics.RIGHT ) != 0 ) {
					x -= textWidth;
				}

				if( ( anchor & Graphics.BOTTOM ) != 0 ) {
					y -= height;
				} else if( ( anchor & Graphics.BASELINE ) != 0 ) {
					y -= baseline;
				} else if( ( anchor & Graphics.VCENTER ) > 0 ) {
					y -= height >> 1;
				}

				for( int curChar = idx_, end = idx_ + strLen; curChar < end; ++curChar ) {
					if( chars_[ curChar ] == '\001' )
						continue;
					if( chars_[ curChar ] == '\002' ) {
						++x;
						continue;
					}

					int index;
                    if( ( index = charIndex( chars_[ curChar ] ) ) > 0 ) {
                        index--;
                        byte width = ( (byte[]) null )[ index ];
                        byte height = ( (byte[]) null )[ index ];
                        byte offX = ( (byte[]) null )[ index ];
                        byte offY = ( (byte[]) null )[ index ];
                        byte advance = ( (byte[]) null )[ index ];

						int left = x + offX;
						int top = y + offY;

						// clip the glyph against the clip rectangle
						int cx = Math.max( left, clipX );
						int cy = Math.max( top, clipY );

						int r;
						if( clipWidth < 0 ) {
							r = left + width;
						} else {
							r = Math.min( left + width, clipX + clipWidth );
						}

						int visibleWidth = r - cx;

						int b;
						if( clipHeight < 0 ) {
							b = top + height;
						} else {
							b = Math.min( top + height, clipY + clipHeight );
						}

						int visibleHeight = b - cy;

						if( visibleWidth > 0 && visibleHeight > 0 ) {
							// The clip is narrowed to the glyph's visible part so that only that
							// part of the image is drawn.
							g.setClip( cx, cy, visibleWidth, visibleHeight );
							( (GameImage) null ).draw( g, x + offX - ( (short[]) null )[ index ], y + offY - ( (short[]) null )[ index ] );
						}

						// The pen moves by the glyph's advance, not by its drawn width.
						x += advance;
					} else if( index < 0 ) {
						x += ( (byte[]) null )[ -1 - index ];
					}
				}
			}
		} catch( Exception e ) {
		}
		GraphicsState.restore( g );
	}

	/**
	 * The last three returned arrays hold one char per line, giving its start index, length and
	 * pixel width, so each value must fit in 0–65535.
	 */
	public final char[][] wrap( String str_, int maxWidth_ ) {
		int lineWidth = 0;
        int word_start = 0;
		int last_word_end = 0;

		int str_length = str_.length();

		StringBuffer starts = new StringBuffer( 200 );
		StringBuffer lines = new StringBuffer( 200 );
		StringBuffer widths = new StringBuffer( 200 );
	
		char[] str = str_.toCharArray();
		for( int i = 0; i < str_length; ) {
			char chr = str[ i ];
			switch( chr ) {
			// \013 falls through to the \f and \003 case. At the start of a line these are
			// skipped; elsewhere they fall into the space case, mark a break point and are
			// measured like any other character.
			case '\013':

			case '\f':
			case '\003':
				// skipped at the start of a line, otherwise treated as a space
				if( lineWidth == 0 ) {
					i++;
					continue;
				}
            case '\u0020':
				last_word_end = i;
				break;
            // A newline ends the current line without being counted in its length, and the next
            // line starts just after it.
            case '\n':
				starts.append( (char) word_start );
				lines.append( (char) ( i - word_start ) );
				widths.append( (char) lineWidth );
				lineWidth = 0;

				i = i + 1;
				last_word_end = i;
				word_start = last_word_end;
				continue;
			}

			int oldWidth = lineWidth;
			lineWidth += charWidth( chr );
			// A line is full once its width reaches maxWidth_. For example, with maxWidth_ 30,
			// 6-pixel characters and the text "ab cde", the check trips at 'd'. That gives the
			// line "ab" with width 12, skips the space, and carries "cd" forward at width 12.
			if( lineWidth >= maxWidth_ ) {

				starts.append( (char) word_start );

				// If there is no break point since the line began, the line is cut just before the
				// current character, which then starts the next line.
				if( word_start == last_word_end ) {
					lines.append( (char) ( i - word_start ) );
					widths.append( (char) oldWidth );
					last_word_end = i;
					lineWidth = charWidth( chr );
				} else {
					lines.append( (char) ( last_word_end - word_start ) );
					widths.append( (char) measure( str, word_start, last_word_end - word_start ) );

					if( str[ last_word_end ] == ' ' ) {
						last_word_end++;
					}

					lineWidth = measure( str, last_word_end, i + 1 - last_word_end );
				}
				word_start = last_word_end;
			}
			i++;
		}

		// Text after the last break becomes the final line, so an empty string yields no lines.
		if( str_length - word_start > 0 ) {
			starts.append( (char) word_start );
			lines.append( (char) ( str_length - word_start ) );
			widths.append( (char) measure( str, word_start, str_length - word_start ) );
		}

		return new char[][] { str, starts.toString().toCharArray(), lines.toString().toCharArray(), widths.toString().toCharArray() };
	}
}
