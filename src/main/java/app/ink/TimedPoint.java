package app.ink;

public final class TimedPoint {
	public float posX = 0.0F;
	public float posY = 0.0F;
	public long timeMillis = 0L;

	/**
	 * Creates a timed point without coordinates or time.
	 */
	public TimedPoint() {
	}

	/**
	 * Creates a timed point and records the time at which this object was created.
	 *
	 * @param x: The x-coordinate.
	 * @param y: The y-coordinate.
	 */
	public TimedPoint(float x, float y) {
		this.posX = x;
		this.posY = y;
		// The time is the moment this object was created, not when the input event happened.
		this.timeMillis = System.currentTimeMillis();
	}


	/**
	 * @param anotherTimedPoint: Another timed point.
	 * @return Euclidean distance between this and the given point.
	 */
	public final float distanceTo(TimedPoint anotherTimedPoint) {
		// Differences are taken in double so that squaring large coordinates loses less precision
		// before the result is cast back to float.
		double radicand = Math.pow((double) anotherTimedPoint.posX - (double) this.posX, 2.0);
		double exponent = Math.pow((double) anotherTimedPoint.posY - (double) this.posY, 2.0);
		return (float) Math.sqrt(radicand + exponent);
	}
}
