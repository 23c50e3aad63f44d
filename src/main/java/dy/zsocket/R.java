package dy.zsocket;

public final class R {
	/**
	 * No construction.
	 */
	private R() {}
}
