/**
 * Small string helpers. replace substitutes every occurrence and treats a null replacement as
 * empty. format fills numbered placeholders %0s, %1s and so on, then turns any leftover %s into s.
 * toBoolean accepts "true" in any case, or "1".
 */
public final class StringUtils {

	public static String format( String base, String[] values ) {
		for( int v = 0; v < values.length; v++ )
			base = replace( base, "%" + v + "s", values[ v ] );

		// any remaining "%s" becomes "s"
        return replace( base, "%s", "s" );
	}

	public static String replace( String base, String old, String new_ ) {
        if( new_ == null )
            new_ = "";

		int index;
        while( ( index = base.indexOf( old ) ) != -1 )
			base = base.substring( 0, index ) + new_ + base.substring( index + old.length() );

		return base;
	}

    public static boolean toBoolean( String str ) {
		return str != null && ( "true".equals( str.toLowerCase() ) || "1".equals( str ) );
	}

}
