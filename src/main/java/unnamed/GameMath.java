package unnamed;

/**
 * Integer-only trigonometry and the wave table. CLDC has no atan2 and the game works in whole
 * degrees, so headings and distances are found with the first-quadrant sine table.
 */
public class GameMath
{
	/**
	 * sin of 0..90 degrees times 256, rounded; HighScores.initTables mirrors it into the
	 * 360-entry sine and cosine tables.
	 */
	public static short sineRaw[] = {
		0, 4, 9, 13, 18, 22, 27, 31, 36, 40, 44, 49, 53, 58, 62, 66,
		71, 75, 79, 83, 88, 92, 96, 100, 104, 108, 112, 116, 120, 124, 128, 132,
		136, 139, 143, 147, 150, 154, 158, 161, 165, 168, 171, 175, 178, 181, 184, 187,
		190, 193, 196, 199, 202, 204, 207, 210, 212, 215, 217, 219, 222, 224, 226, 228,
		230, 232, 234, 236, 237, 239, 241, 242, 243, 245, 246, 247, 248, 249, 250, 251,
		252, 253, 254, 254, 255, 255, 255, 256, 256, 256, 256
	};

	/**
	 * Waves per stage: waves[stageNumber - 1][wave] is a list of groups of four, type, count, x
	 * and y, each handed to HighScores.spawnEntity. Stage 9 ends with the boss: fourteen body
	 * segments fill slots 0..13 and the head takes slot 14.
	 */
	public static int waves[][][] = {
		{ {1, 5, 0, 0}, {2, 4, 0, 0}, {9, 3, 0, 0, 13, 1, 0, 0} },
		{ {1, 6, 0, 0, 12, 1, 0, 0}, {5, 6, 0, 0}, {17, 2, 0, 0} },
		{ {2, 5, 0, 0, 23, 1, 0, 0}, {14, 2, 0, 0}, {10, 2, 0, 0} },
		{ {3, 2, 0, 0}, {22, 1, 20, -50, 22, 1, 110, -50, 26, 1, 0, 0}, {9, 5, 0, 0} },
		{ {24, 1, 20, -30, 24, 1, 130, -30}, {31, 8, 0, 0, 29, 1, 0, 0}, {1, 6, 0, 0} },
		{ {5, 10, 0, 0}, {14, 2, 0, 0, 30, 1, 0, 0} },
		{ {10, 3, 0, 0}, {14, 3, 0, 0, 13, 1, 0, 0}, {17, 3, 0, 0} },
		{ {31, 13, 0, 0}, {3, 2, 0, 0, 2, 4, 0, 0}, {22, 1, 60, -50, 24, 1, 10, -30, 24, 1, 140, -30} },
		{ {1, 6, 0, 0, 12, 1, 0, 0},
		  {33, 1, 70, -60, 33, 1, 70, -60, 33, 1, 70, -60, 33, 1, 70, -60, 33, 1, 70, -60,
		   33, 1, 70, -60, 33, 1, 70, -60, 33, 1, 70, -60, 33, 1, 70, -60, 33, 1, 70, -60,
		   33, 1, 70, -60, 33, 1, 70, -60, 33, 1, 70, -60, 33, 1, 70, -60, 32, 1, 70, -60} }
	};

	/**
	 * Heading in whole degrees, 0..359, from (x1, y1) toward (x2, y2) in screen coordinates (y
	 * grows down), so that the cosine and sine tables at the result point at the second point.
	 */
	public static int angle(int x1, int y1, int x2, int y2)
	{
		int ax = Math.abs(x2 - x1);
		int ay = Math.abs(y2 - y1);
		// ax * sin(d) - ay * cos(d) grows with d: take the first degree where it is no longer
		// negative, or the one before when that is nearer.
		int d = 0;
		while (d < 90 && ax * sineRaw[d] < ay * sineRaw[90 - d])
			d++;
		if (d > 0 && ay * sineRaw[91 - d] - ax * sineRaw[d - 1] < ax * sineRaw[d] - ay * sineRaw[90 - d])
			d--;
		if (x2 < x1)
			d = 180 - d;
		if (y2 < y1)
			d = 360 - d;
		return d == 360 ? 0 : d;
	}

	/**
	 * Distance between the points in whole pixels, rounded down.
	 */
	public static int distance(int x1, int y1, int x2, int y2)
	{
		long dx = x2 - x1;
		long dy = y2 - y1;
		long n = dx * dx + dy * dy;
		// Integer square root, one result bit per step from the highest.
		long root = 0;
		long bit = 1L << 62;
		while (bit > n)
			bit >>= 2;
		while (bit != 0)
		{
			if (n >= root + bit)
			{
				n -= root + bit;
				root = (root >> 1) + bit;
			}
			else
			{
				root >>= 1;
			}
			bit >>= 2;
		}
		return (int) root;
	}
}
