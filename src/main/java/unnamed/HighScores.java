/*
 * Keeps the six-entry high-score table and does most of the per-frame enemy work for a GameScreen
 * it is handed. checkHighScore and syncRecords move scores, names, key bindings and the music flag
 * between these arrays and a record store, always as record 1. spawnEntity fills enemy slots 0 to
 * 15 and pickup slots 16 to 19 of the shared GameScreen arrays. updateAndDraw then moves, draws,
 * collides and retires those slots each frame, and it calls spawnEntity again for shots, debris
 * and new waves. Fixed-point positions are kept in speed (x) and entityY (y) and turned into pixel
 * drawX and drawY. loadImages fills image arrays in numbered stages, and some stages reuse images
 * from earlier ones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Holds no GameScreen reference of its own; every method that touches game state takes it as a
 * parameter, and several read or write GameScreen statics such as score and frameTick directly.
 */
public class HighScores
{
	/**
	 * Eight characters of the name being entered; checkHighScore resets them to spaces.
	 */
	public char[] entryChars = new char[8];
	/**
	 * One value per entry character; checkHighScore sets each to 26, which is the index of the
	 * space in the character list built below.
	 */
	public char[] entryMarks = new char[8];
	/**
	 * Names must be exactly 8 characters, because syncRecords copies 8 bytes for each name and
	 * reads 8 back.
	 */
	public String[] playerNames;
	/**
	 * Only indices 0 to 5 are ranked, saved or loaded.
	 */
	public int[] scores;
	/**
	 * Per-member enemy type for formations spawned as type 5 or 31, indexed by member number, so
	 * such a wave's count can be at most 13.
	 */
	public int[] formationTypes;
	/**
	 * Per-member timer values for the same formations; updateAndDraw draws a member with timer 8,
	 * 9 or 10 in the large cannon style.
	 */
	public int[] formationTimers;
	/**
	 * Per-member fixed-point start x for type-5 formations.
	 */
	public int[] formationX;
	public RecordStore recordStore;
	/**
	 * Record image: 78 bytes are used (24 score bytes, 48 name bytes, 5 key bytes, 1 music byte)
	 * and the rest stay zero.
	 */
	public byte[] recordBuffer;

	{
		// Local list of the characters a name may use; space sits at index 26 and is what
		// entryMarks points at after a reset.
		char[] chars = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
				'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
				'Y', 'Z', ' ', '-', '.'};
		playerNames = (new String[]
				{"ACE     ", "COOLDUDE", "ZEPPO   ", "CANNON  ", "NEO     ", "GORT    "});
		// Scores stay in descending order so that checkHighScore can stop at the first rank that
		// is beaten.
		scores = (new int[]
				{94000, 76500, 52400, 19600, 6000, 100, 7, 5});
		formationTypes = (new int[]
				{6, 7, 8, 7, 8, 6, 7, 6, 7, 8, 6, 7, 8});
		formationTimers = (new int[]
				{8, 9, 10, 9, 10, 8, 9, 8, 9, 10, 8, 9, 10});
		formationX = (new int[]
				{40000, 120000, 80000, 60000, 140000, 40000, 100000, 60000, 80000, 40000, 80000, 40000, 60000});
		
		recordStore = null;
		recordBuffer = new byte[128];
	}

	/**
	 * Inserts GameScreen.score at the first rank it strictly beats, so a tie with an entry keeps
	 * the older one above it. Entries from that rank down to index 4 move down one place and the
	 * old sixth entry is dropped. For example, with the default scores a score of 60000 beats
	 * 52400 at rank 2; ranks 2 to 4 move to 3 to 5 and 60000 is written at rank 2. The name at the
	 * new rank is left as it was, and the entry buffers are reset for typing. Returns false with
	 * nothing changed when no rank is beaten.
	 */
	public boolean checkHighScore()
	{
		for (int rank = 0; rank < 6; rank++)
			if (GameScreen.score > scores[rank])
			{
				// Moves from the bottom up so that each entry is copied before it is overwritten.
				for (int k = 5; k > rank; k--)
				{
					playerNames[k] = playerNames[k - 1];
					scores[k] = scores[k - 1];
				}
				scores[rank] = GameScreen.score;
				for (int i = 0; i < 8; i++)
				{
					entryChars[i] = ' ';
					entryMarks[i] = 26;
				}
				return true;
			}
		return false;
	}

	/**
	 * Writes the table when the store is empty or forceSave is 1, and otherwise loads it; any
	 * other forceSave value means load. Any exception ends the method silently. A failure part-way
	 * through a load leaves the fields read so far replaced and the rest unchanged, and
	 * closeRecordStore is not reached.
	 */
	public void syncRecords(GameScreen gs, int forceSave)
	{
		int pos = 0;
		try
		{
			// The second argument creates the store if it does not exist yet, which is why an
			// empty store is handled as a first save below.
			recordStore = RecordStore.openRecordStore("ptable", true);
			// an empty store or a forced save writes the table, otherwise it is loaded
			if (recordStore.getNumRecords() == 0 || forceSave == 1)
			{
				// Each score goes in as four big-endian bytes at offsets 0 to 23. For example,
				// 94000 is written as 0x00, 0x01, 0x6F, 0x30.
				for (int i = 0; i < 6; i++)
				{
					recordBuffer[pos] = (byte) (scores[i] >> 24 & 0xff);
					recordBuffer[pos + 1] = (byte) (scores[i] >> 16 & 0xff);
					recordBuffer[pos + 2] = (byte) (scores[i] >> 8 & 0xff);
					recordBuffer[pos + 3] = (byte) (scores[i] & 0xff);
					pos += 4;
				}

				for (int i = 0; i < 6; i++)
				{
					// getBytes uses the platform default encoding; the copy below needs at least 8
					// bytes back, so a shorter or multi-byte name throws and ends the save.
					byte[] nameBytes = playerNames[i].getBytes();
					for (int k = 0; k < 8; k++)
					{
						recordBuffer[pos] = nameBytes[k];
						pos++;
					}

				}

				// Key bindings take offsets 72 to 76, each cast down to a single byte.
				for (int i = 0; i < 5; i++)
				{
					recordBuffer[pos] = (byte) gs.keyBindings[i];
					pos++;
				}

				// The music flag is at offset 77, the last byte this layout uses.
				recordBuffer[pos] = (byte) gs.musicOn;
				// The first save adds a record and relies on it getting id 1; later saves
				// overwrite id 1 in place.
				if (recordStore.getNumRecords() == 0)
					recordStore.addRecord(recordBuffer, 0, 128);
				else
					recordStore.setRecord(1, recordBuffer, 0, 128);
			}
			else
			{
				// recordBuffer is replaced by the stored record's own array, so the offsets below
				// assume it holds at least 78 bytes.
				recordBuffer = recordStore.getRecord(1);
				for (int i = 0; i < 6; i++)
				{
					// The & 0xff masks stop sign extension when bytes are widened. Without them a
					// stored byte 0xB0 would add -80 instead of 176.
					scores[i] = ((recordBuffer[pos] & 0xff) << 24) + ((recordBuffer[pos + 1] & 0xff) << 16) + ((recordBuffer[pos + 2] & 0xff) << 8) + (recordBuffer[pos + 3] & 0xff);
					pos += 4;
				}

				for (int i = 0; i < 6; i++)
				{
					// Names are rebuilt with the default encoding from 8 bytes each at offsets 24
					// to 71.
					playerNames[i] = new String(recordBuffer, pos, 8);
					pos += 8;
				}

				for (int i = 0; i < 5; i++)
				{
					// Each binding is read back as a signed byte, so values written from above 127
					// come back negative.
					gs.keyBindings[i] = recordBuffer[pos];
					pos++;
				}

				gs.musicOn = recordBuffer[pos];
				// The loaded flag is applied to the player at once, and only the value 1 turns
				// music on.
				gs.musicPlayer.setEnabled(gs.musicOn == 1);
			}
			recordStore.closeRecordStore();
		}

		catch (Exception e)
		{

		}
	}

	/**
	 * Claims up to count free slots out of the 64 shot-particle slots, scanning from slot 0. Each
	 * one gets a position, a random angle of 0 to 358 and a random speed of 0 to 17. If fewer
	 * slots are free, fewer particles appear. Since spawned is incremented before it is compared,
	 * a count of 0 or less never matches and every qualifying slot is filled. Callers pass the
	 * enemy slot index as source, so a call made for slot 0 takes slots whether they are active or
	 * not.
	 */
	public void spawnParticles(GameScreen gs, int x, int y, int count, int source)
	{
		int spawned = 0;
		for (int slot = 0; slot < 64; slot++)
		{
			// source 0 may overwrite particles that are still alive
			if (gs.shotActive[slot] != 0 && source != 0)
				continue;
			gs.shotActive[slot] = 1;
			gs.shotFixedX[slot] = x;
			gs.shotFixedY[slot] = y;
			// nextInt() % 359 ranges from -358 to 358, and abs folds it onto 0 to 358.
			gs.shotAngle[slot] = Math.abs(gs.random.nextInt() % 359);
			// The remainder ranges from -15 to 15, so adding 2 gives -13 to 17, and abs turns a
			// -13 into a speed of 13.
			gs.shotSpeed[slot] = Math.abs(gs.random.nextInt() % 16 + 2);
			gs.shotFrame[slot] = 255;
			spawned++;
			if (spawned == count)
				break;
		}

	}

	/**
	 * Resets the mesh renderer, then builds 360-entry sine and cosine tables from the quarter-wave
	 * GameMath.sineRaw using the identities sin(90+a)=sin(90-a), sin(180+a)=-sin(a),
	 * sin(270+a)=-sin(90-a), cos(a)=sin(90-a), cos(90+a)=-sin(a), cos(180+a)=-sin(90-a) and
	 * cos(270+a)=sin(a). The loop reads sineRaw[90 - i] with i = 0, so sineRaw needs 91 entries.
	 * Every angle-indexed lookup in this class expects whole degrees from 0 to 359.
	 */
	public void initTables(GameScreen gs)
	{
		gs.meshRenderer.reset();
		for (int i = 0; i < 90; i++)
		{
			gs.sinTable[i] = GameMath.sineRaw[i];
			gs.sinTable[i + 90] = GameMath.sineRaw[90 - i];
			gs.sinTable[i + 180] = (short) -GameMath.sineRaw[i];
			gs.sinTable[i + 270] = (short) -GameMath.sineRaw[90 - i];
			gs.cosTable[i] = GameMath.sineRaw[90 - i];
			gs.cosTable[i + 270] = GameMath.sineRaw[i];
			gs.cosTable[i + 180] = (short) -GameMath.sineRaw[90 - i];
			gs.cosTable[i + 90] = (short) -GameMath.sineRaw[i];
		}

	}

	/**
	 * Draws a lightning bolt as two jagged lines, one per pass, each made of eight random segments
	 * that start at (x1, y1). A closing line from wherever the eighth segment ends to (x2, y2)
	 * pins the far end. With damaging above 0, a segment that starts within 8 pixels of the player
	 * can cost health; the hit flag lasts across both passes, so one call costs at most one hit.
	 */
	public void drawZigzag(GameScreen gs, Graphics g, int x1, int y1, int x2, int y2, int damaging)
	{
		int toX = x1, toY = y1;
		int fromX = 0;
		int fromY = 0;
		int hit = 0;
		int length = GameMath.distance(x1, y1, x2, y2);
		// Keeps the per-segment step, length >> 3, at 1 or more so very short bolts still show
		// some zigzag.
		if (length < 8)
			length = 8;
		int heading = GameMath.angle(x1, y1, x2, y2);
		for (int pass = 0; pass < 2; pass++)
		{
			fromX = x1;
			fromY = y1;
			toX = x1;
			toY = y1;
			// The colour changes between two values on odd and even frames, which makes the bolt
			// flicker.
			if (pass == 0)
				g.setColor(57599 + (GameScreen.frameTick & 1) * 16711680);
			else
				g.setColor(16769024 + (GameScreen.frameTick & 1) * 255);
			for (int segment = 0; segment < 8; segment++)
			{
				// The random value & 0x3f is already 0 to 63, so the heading shifts by between -31
				// and +32 degrees; one wrap is then enough to bring it back to 0 to 359.
				int dir = heading + (32 - Math.abs(gs.random.nextInt() & 0x3f));
				if (dir >= 360)
					dir -= 360;
				else if (dir < 0)
					dir += 360;
				toX += gs.cosTable[dir] * (length >> 3) >> 8;
				toY += gs.sinTable[dir] * (length >> 3) >> 8;
				g.drawLine(fromX, fromY, toX, toY);
				// a segment near the player drains shots once per bolt
				if (damaging > 0 && hit == 0 && gs.deathTimer == 0 && gs.playerX > fromX - 8 && gs.playerX < fromX + 8 && gs.playerY > fromY - 8 && gs.playerY < fromY + 8)
				{
					// Charge, muzzle cooldown and rage all protect the player. Health only drops
					// when the hit lands on an odd frame, but the hit still counts, so an
					// even-frame touch uses up this bolt's chance to hurt.
					if (gs.chargeTimer == 0 && gs.muzzleTimer == 0 && gs.rage == 0)
					{
						hit = 1;
						if ((GameScreen.frameTick & 1) == 1)
							gs.healthLevel--;
						// Health going below zero starts death and is held at 0 so the display
						// never shows a negative value.
						if (gs.healthLevel < 0)
						{
							gs.deathTimer = 1;
							gs.healthLevel = 0;
						}
					}
				}
				fromX = toX;
				fromY = toY;
			}

			g.drawLine(fromX, fromY, x2, y2);
		}

	}

	/**
	 * Sets up one or more slots for the given enemy, shot or pickup type; any other type does
	 * nothing but the final refresh. Group members have their y moved further above the entry
	 * point so they come in one after another. For example, type 9 with y = 0 and count 3 starts
	 * at entityY -20000, -45000 and -70000. After the switch, the draw position of every slot from
	 * 0 to 19 is refreshed, not only of the new ones.
	 */
	public void spawnEntity(GameScreen gs, int type, int count, int x, int y)
	{
		switch (type)
		{
			default:
				break;

			case 9: // '\t'
			{
				for (int n = 0; n < count; n++)
				{
					int slot = gs.findFreeSlot(0, 16);
					gs.entityType[slot] = type;
					// Fixed-point x from 4000 to 153999.
					gs.speed[slot] = Math.abs(gs.random.nextInt() % 150000) + 4000;
					gs.entityY[slot] = (y << 10) - (n * 25000 + 20000);
					gs.hp[slot] = 4 + gs.worldIndex;
					// Used by updateAndDraw as the sideways step a type-9 enemy takes toward the
					// player's column, here 500 to 1499 per frame.
					gs.angle[slot] = Math.abs(gs.random.nextInt() % 1000) + 500;
					gs.offsetY[slot] = y;
					gs.timer[slot] = 0;
				}

				break;
			}

			case 10: // '\n'
			{
				int slot = 0;
				// Indexed by row, so a type-10 wave may have at most three rows.
				int columnX[] = {50000, 140000, 80000};
				for (int row = 0; row < count; row++)
				{
					// Each row is four type-11 orbiters on one shared centre, spaced 90 degrees
					// apart and circling at radius offsetX.
					for (int n = 0; n < 4; n++)
					{
						slot = gs.findFreeSlot(0, 16);
						gs.entityType[slot] = 11;
						gs.angle[slot] = (n & 3) * 90;
						gs.speed[slot] = columnX[row];
						gs.entityY[slot] = (y << 10) - (row * 80000 + 64000);
						gs.offsetX[slot] = 80;
						gs.hp[slot] = 0 + gs.worldIndex;
					}
				}
				break;
			}

			case 1: // '\001'
			{
				for (int n = 0; n < count; n++)
				{
					int slot = gs.findFreeSlot(0, 16);
					gs.entityType[slot] = type;
					gs.offsetX[slot] = x;
					gs.entityY[slot] = (y << 10) - (n * 20000 + 20000);
					gs.offsetY[slot] = 0;
					// The angle is spread by 40 degrees per member, so members weave out of step
					// with each other.
					gs.angle[slot] = n * 40;
					gs.hp[slot] = 0 + gs.worldIndex;
					// Frames until the first shot, 32 to 63.
					gs.reload[slot] = Math.abs(gs.random.nextInt() % 32) + 32;
				}

				break;
			}

			case 2: // '\002'
			{
				for (int n = 0; n < count; n++)
				{
					int slot = gs.findFreeSlot(0, 16);
					gs.entityType[slot] = type;
					gs.speed[slot] = Math.abs(gs.random.nextInt() % 100000) + 40000;
					gs.entityY[slot] = (y << 10) - (n * 28000 + 20000);
					gs.angle[slot] = n * 30;
					gs.hp[slot] = 2 + gs.worldIndex;
					gs.offsetX[slot] = 0;
					gs.offsetY[slot] = 0;
					// Type 2 keeps this nonzero timer until its last hit point, when updateAndDraw
					// zeroes it and switches it to chasing the player.
					gs.timer[slot] = 20 + n * 6;
				}

				break;
			}

			case 3: // '\003'
			case 17: // '\021'
			{
				for (int n = 0; n < count; n++)
				{
					int slot = gs.findFreeSlot(0, 16);
					gs.entityType[slot] = type;
					if (type == 17)
					{
						// Type-17 turrets alternate between two columns by member parity, 40000
						// and 130000.
						gs.speed[slot] = 40000 + (n & 1) * 90000;
						gs.entityY[slot] = (y << 10) - (n * 60000 + 20000);
						gs.hp[slot] = 3 + gs.worldIndex;
					}
					else
					{
						// Type 3 starts anywhere from -80000 to 119999 and drifts sideways by
						// entityX2 each frame. Those left of 30000 drift right and the others
						// drift left, by 100 more for each later member.
						gs.speed[slot] = -80000 + Math.abs(gs.random.nextInt() % 200000);
						gs.entityY[slot] = (y << 10) - (n * 90000 + 72000);
						gs.hp[slot] = 8;
						if (gs.speed[slot] < 30000)
							gs.entityX2[slot] = 100 + n * 100;
						else
							gs.entityX2[slot] = -(100 + n * 100);
					}
					gs.angle[slot] = (count - 1 - n) * 30;
					// Replaces the hit points set above, so type 17 always starts at 6 whatever
					// the world index.
					if (type == 17)
						gs.hp[slot] = 6;
					gs.phase[slot] = n;
				}

				break;
			}

			case 14: // '\016'
			{
				for (int n = 0; n < count; n++)
				{
					int slot = gs.findFreeSlot(0, 16);
					gs.entityType[slot] = type;
					gs.speed[slot] = 40000 + (n & 1) * 80000;
					gs.entityY[slot] = (y << 10) - (n * 60000 + 50000);
					gs.angle[slot] = (count - 1 - n) * 30;
					gs.hp[slot] = 10 + gs.worldIndex;
				}

				break;
			}

			case 4: // '\004'
			case 15: // '\017'
			case 18: // '\022'
			{
				// Shots reuse enemy slots. A returned slot of 19 stops the spawn, and x and y are
				// taken as already fixed-point.
				int slot = gs.findFreeSlot(0, 16);
				if (slot == 19)
					break;
				gs.entityType[slot] = type;
				gs.speed[slot] = x;
				gs.entityY[slot] = y;
				// Aims once at spawn time, at a point offset by (4, 6) pixels from the player's
				// position, and flies straight from then on.
				gs.angle[slot] = GameMath.angle(x / 1000, y / 1000, gs.playerX + 4, gs.playerY + 6);
				gs.hp[slot] = 0;
				gs.phase2[slot] = 0;
				break;
			}

			case 5: // '\005'
			{
				for (int n = 0; n < count; n++)
				{
					int slot = gs.findFreeSlot(0, 16);
					// The remainder is -29 to 29, and abs minus 15 gives -15 to 14, so the heading
					// is 75 to 104 degrees, roughly straight down.
					gs.angle[slot] = 90 + (Math.abs(gs.random.nextInt() % 30) - 15);
					gs.entityType[slot] = formationTypes[n];
					gs.speed[slot] = formationX[n];
					gs.entityY[slot] = (y << 10) - (n * 60000 + 80000);
					gs.timer[slot] = formationTimers[n];
					gs.hp[slot] = 10 + gs.worldIndex;
					// entityX2 scales each per-frame step along the heading in updateAndDraw.
					gs.entityX2[slot] = 8;
					gs.mode[slot] = 0;
				}

				break;
			}

			case 31: // '\037'
			{
				for (int n = 0; n < count; n++)
				{
					int slot = gs.findFreeSlot(0, 16);
					gs.angle[slot] = Math.abs(gs.random.nextInt() % 359);
					// Members start behind the centre along the reverse of their heading and fly
					// back through it.
					int back = gs.angle[slot] + 180;
					if (back >= 360)
						back -= 360;
					gs.entityType[slot] = formationTypes[n];
					// 92160 and 71680 are 90 << 10 and 70 << 10, so each member starts around the
					// pixel point (90, 70), placed 600 + 300n units per table step back along its
					// heading.
					gs.speed[slot] = 92160 + gs.cosTable[back] * (600 + n * 300);
					gs.entityY[slot] = 71680 + gs.sinTable[back] * (600 + n * 300);
					gs.timer[slot] = formationTimers[n];
					gs.hp[slot] = 10 + gs.worldIndex;
					gs.entityX2[slot] = 8;
					gs.mode[slot] = 1;
					// Mode-1 members are removed once this frame count runs out.
					gs.life[slot] = 150 + n * 40;
				}

				break;
			}

			case 16: // '\020'
			{
				// Three fixed offsets, so the count must not exceed 3; updateAndDraw asks for
				// exactly 3 when a type 6, 7 or 8 is destroyed.
				int offsetsY[] = {-5000, 5000, 0};
				int offsetsX[] = {5000, 0, -5000};
				for (int n = 0; n < count; n++)
				{
					int slot = gs.findFreeSlot(0, 16);
					gs.entityType[slot] = 16;
					gs.speed[slot] = x + offsetsX[n];
					gs.entityY[slot] = y + offsetsY[n];
					gs.offsetY[slot] = 0;
					gs.offsetX[slot] = 0;
					gs.angle[slot] = Math.abs(gs.random.nextInt() % 180);
					gs.hp[slot] = 0;
					gs.timer[slot] = 0;
					gs.reload[slot] = Math.abs(gs.random.nextInt() % 32) + 32;
					gs.entityX2[slot] = 8;
					gs.mode[slot] = 2;
				}

				break;
			}

			case 22: // '\026'
			case 24: // '\030'
			case 25: // '\031'
			case 27: // '\033'
			case 28: // '\034'
			{
				int slot = gs.findFreeSlot(0, 16);
				gs.entityType[slot] = type;
				// These types take pixel coordinates and shift them to fixed-point here.
				gs.speed[slot] = x << 10;
				gs.entityY[slot] = y << 10;
				gs.timer[slot] = 20;
				gs.flash[slot] = 0;
				gs.angle[slot] = 0;
				// Types 22 and 24 start with 10 hit points and a 20-frame delay before the first
				// shot. The others start with no hit points and timer 0; a type-25 piece uses that
				// timer as the radius step of its spiral.
				if (type != 22 && type != 24)
				{
					gs.hp[slot] = 0;
					gs.timer[slot] = 0;
				}
				else
				{
					gs.hp[slot] = 10;
				}
				break;
			}

			case 13: // '\r'
			case 23: // '\027'
			case 26: // '\032'
			case 29: // '\035'
			case 30: // '\036'
			{
				// Pickups use slots 16 to 19, kept apart from enemy slots 0 to 15.
				int slot = gs.findFreeSlot(16, 20);
				// The substitutions run in order, so they can chain. A type 26 with burstCount at
				// its cap of 4 becomes 13, and if health is then full at 5 it becomes 12. A
				// type-29 ammo pickup becomes 12 while ammo remains.
				if (type == 26 && gs.burstCount == 4)
					type = 13;
				if (type == 12 && gs.healthLevel == 0)
					type = 13;
				if (type == 13 && gs.healthLevel == 5)
					type = 12;
				if (type == 29 && gs.ammoCount > 0)
					type = 12;
				gs.entityType[slot] = type;
				gs.speed[slot] = Math.abs(gs.random.nextInt() % 140000) + 20000;
				gs.entityY[slot] = y << 10;
				// Very large hit points, so shots are unlikely to use up a pickup before the
				// player collects it.
				gs.hp[slot] = 10000;
				gs.offsetY[slot] = 0;
				gs.angle[slot] = 0;
				break;
			}

			case 12: // '\f'
			{
				// Same body as the case above, so type 12 goes through the same substitutions;
				// here only the health-0 change to 13 can apply.
				int slot = gs.findFreeSlot(16, 20);
				if (type == 26 && gs.burstCount == 4)
					type = 13;
				if (type == 12 && gs.healthLevel == 0)
					type = 13;
				if (type == 13 && gs.healthLevel == 5)
					type = 12;
				if (type == 29 && gs.ammoCount > 0)
					type = 12;
				gs.entityType[slot] = type;
				gs.speed[slot] = Math.abs(gs.random.nextInt() % 140000) + 20000;
				gs.entityY[slot] = y << 10;
				gs.hp[slot] = 10000;
				gs.offsetY[slot] = 0;
				gs.angle[slot] = 0;
				break;
			}

			case 19: // '\023'
			case 20: // '\024'
			{
				int slot = gs.findFreeSlot(0, 16);
				gs.entityType[slot] = type;
				gs.speed[slot] = x;
				gs.entityY[slot] = y << 10;
				// angle starts at slot * 20, a multiple of 5, so with the +5 per frame in
				// updateAndDraw it reaches exactly 50 once every 72 frames.
				gs.hp[slot] = 60;
				gs.angle[slot] = slot * 20;
				break;
			}

			case 21: // '\025'
			{
				int slot = gs.findFreeSlot(0, 16);
				gs.entityType[slot] = type;
				gs.speed[slot] = x;
				// Unlike most types, x and y are stored as given, because callers pass fixed-point
				// values.
				gs.entityY[slot] = y;
				gs.timer[slot] = 20;
				gs.hp[slot] = 1000;
				gs.angle[slot] = 0;
				break;
			}

			case 32: // ' '
			case 33: // '!'
			{
				int slot = gs.findFreeSlot(0, 16);
				gs.entityType[slot] = type;
				gs.speed[slot] = x << 10;
				gs.entityY[slot] = y << 10;
				gs.offsetY[slot] = 0;
				gs.offsetX[slot] = 0;
				gs.angle[slot] = 90;
				// Body segments start with a later countdown the lower their slot, by 3 frames per
				// slot, so they appear one by one.
				gs.timer[slot] = 40 - slot * 3;
				gs.hp[slot] = 10;
				gs.flash[slot] = 0;
				gs.reload[slot] = Math.abs(gs.random.nextInt() % 64) + 64;
				// Resets the boss's attack cycle each time a head or body piece is spawned.
				gs.bossTimer = 0;
				gs.bossIndex = 0;
				if (type == 32)
				{
					// the head fills its trail so the body segments start on top of it
					for (int n = 0; n < 64; n++)
					{
						gs.trailX[n] = gs.speed[slot];
						gs.trailY[n] = gs.entityY[slot];
					}
					// entityX2 is the head's speed along its heading, which updateAndDraw changes
					// between 16 and 24.
					gs.entityX2[slot] = 16;
				}
				break;
			}
		}
		// Fixed-point to pixels here is done by dividing by 1000, while updateAndDraw usually
		// shifts by 10; the next frame's update recomputes these values for the types that set
		// them.
		for (int slot = 0; slot < 20; slot++)
		{
			gs.drawX[slot] = gs.speed[slot] / 1000;
			gs.drawY[slot] = gs.entityY[slot] / 1000;
		}
	}

	/**
	 * Runs one frame for every slot below maxEnemies. Empty slots (type 0 or less) are skipped,
	 * dying ones play their explosion, and live ones are tested against the player and then
	 * against shots and bombs. Each type is then moved and drawn. Collisions can change the type
	 * or state before the movement switch runs in the same frame. When no slot was in use, the
	 * next wave is spawned from GameMath.waves, or the level end is scheduled once the stage has
	 * no waves left.
	 */
	public void updateAndDraw(GameScreen gs, Graphics g)
	{
		boolean allClear = true;
		for (int i = 0; i < gs.maxEnemies; i++)
		{
			if (gs.entityType[i] <= 0)
				continue;
			allClear = false;
			// dying counts from 1 to 8, moving up only on odd frames, so an explosion lasts about
			// 14 frames and picks its image by dying - 1.
			if (gs.dying[i] > 0)
			{
				// Types 6, 7 and 8 are large, so their explosion is drawn 16 pixels in and keeps
				// giving off two particles every frame.
				if (gs.entityType[i] == 6 || gs.entityType[i] == 7 || gs.entityType[i] == 8)
				{
					g.drawImage(gs.expImages[gs.dying[i] - 1 & 7], gs.drawX[i] + 16, gs.drawY[i] + 16, 0);
					spawnParticles(gs, gs.speed[i] + 16000, gs.entityY[i] + 16000, 2, i);
				}
				else
				{
					g.drawImage(gs.expImages[gs.dying[i] - 1 & 7], gs.drawX[i], gs.drawY[i], 0);
				}
				if (gs.dying[i] == 8)
				{
					gs.entityType[i] = 0;
					gs.dying[i] = 0;
					gs.drawX[i] = 0;
					gs.drawY[i] = 0;
				}
				else if ((GameScreen.frameTick & 1) == 1)
				{
					gs.dying[i]++;
					// Score is given once, when the count first reaches 2, so a kill that is
					// already dying cannot score twice.
					if (gs.dying[i] == 2)
						addScore(gs, gs.spriteScores[gs.entityType[i]]);
				}
				continue;
			}
			// touching the player: pickups are collected, anything else trades damage
			if (gs.drawY[i] + gs.spriteHeights[gs.entityType[i]] - gs.spriteLayers[gs.entityType[i]] > gs.playerY && gs.drawY[i] + gs.spriteLayers[gs.entityType[i]] < gs.playerY + 20 && gs.drawX[i] + gs.spriteWidths[gs.entityType[i]] - gs.spriteGroups[gs.entityType[i]] > gs.playerX && gs.drawX[i] + gs.spriteGroups[gs.entityType[i]] < gs.playerX + 25 && gs.dying[i] == 0 && gs.deathTimer == 0)
			{
				// Pickup types are used up on touch and never hurt the player; each one changes a
				// different player stat.
				if (gs.entityType[i] == 12 || gs.entityType[i] == 13 || gs.entityType[i] == 23 || gs.entityType[i] == 26 || gs.entityType[i] == 29 || gs.entityType[i] == 30)
				{
					gs.playSound(1);
					if (gs.entityType[i] == 30)
					{
						gs.extraBombs = 10;
						gs.showMessage(10, 2000, true);
					}
					else if (gs.entityType[i] == 29)
					{
						gs.showMessage(9, 2000, true);
						gs.ammoCount += 200;
					}
					else if (gs.entityType[i] == 13)
					{
						gs.healthLevel = 5;
						gs.showMessage(2, 2000, true);
					}
					else if (gs.entityType[i] == 12)
					{
						// Fire delay goes down by one per pickup but never below 3.
						if (gs.shotDelay > 3)
							gs.shotDelay--;
						gs.showMessage(3, 2000, true);
					}
					else if (gs.entityType[i] == 26)
					{
						gs.showMessage(8, 2000, true);
						// Bomb count is capped at 4, which matches the change of type 26 to 13 in
						// spawnEntity.
						if (gs.burstCount < 4)
							gs.burstCount++;
					}
					else
					{
						gs.chargeTimer = 200;
						gs.showMessage(6, 2000, true);
					}
					gs.entityType[i] = 0;
					continue;
				}
				// Contact costs a normal enemy one hit point per frame; boss parts 32 and 33 are
				// only flashed, so contact never lowers their hit points. An enemy already at 0
				// starts exploding.
				if (gs.hp[i] > 0)
				{
					if (gs.entityType[i] != 32 && gs.entityType[i] != 33)
						gs.hp[i]--;
					gs.flash[i] = 2;
				}
				else
				{
					gs.dying[i] = 1;
					spawnParticles(gs, (gs.drawX[i] << 10) + gs.spriteWidths[gs.entityType[i]] / 2 * 1000, (gs.drawY[i] << 10) + gs.spriteHeights[gs.entityType[i]] / 2 * 1000, 16, i);
				}
				// The player takes damage from any touch by a non-pickup, even on the frame that
				// kills the enemy.
				updateCooldown(gs);
			}
			else
			{
				// The conditions are checked again for each shot index because a hit in an earlier
				// pass can free the slot or start its death. Shots also skip enemy bullets of
				// types 4, 15 and 18.
				for (int j = 0; j < 64; j++)
					if (gs.entityType[i] > 0 && gs.drawY[i] > -gs.spriteHeights[gs.entityType[i]] && gs.dying[i] == 0 && gs.entityType[i] != 4 && gs.entityType[i] != 15 && gs.entityType[i] != 18)
					{
						boolean shotHit = false;
						boolean bombHit = false;
						int hitX = 0;
						int hitY = 0;
						// spriteEnabled marks the types that player shots can hit at all; the bomb
						// test below does not check it.
						if (gs.puffActive[j] > 0 && gs.spriteEnabled[gs.entityType[i]] > 0)
						{
							if (gs.puffY[j] < gs.drawY[i] + gs.spriteHeights[gs.entityType[i]])
								if (gs.puffY[j] > gs.drawY[i] - 12)
									if (gs.puffX[j] + 15 >= gs.drawX[i])
										if (gs.puffX[j] - 2 < gs.drawX[i] + gs.spriteWidths[gs.entityType[i]])
										{
											shotHit = true;
											hitX = gs.puffX[j];
											hitY = gs.puffY[j];
										}
						}
						// bombs share the shot loop, one bomb for every four shots
						if (gs.burstCount > j >> 2)
							if (gs.spriteScreenY[j >> 2] < gs.drawY[i] + gs.spriteHeights[gs.entityType[i]])
								if (gs.spriteScreenY[j >> 2] > gs.drawY[i])
									if (gs.spriteScreenX[j >> 2] + 8 >= gs.drawX[i])
										if (gs.spriteScreenX[j >> 2] - 2 < gs.drawX[i] + gs.spriteWidths[gs.entityType[i]])
										{
											bombHit = true;
											hitX = gs.spriteScreenX[j >> 2];
											hitY = gs.spriteScreenY[j >> 2];
										}
						if (shotHit || bombHit || gs.enemyHitFlags[i] == 1)
						{
							int damage = 1;
							// An outside hit flag counts as a 5-damage hit placed at the sprite's
							// lower-left corner and is cleared so it applies only once.
							if (gs.enemyHitFlags[i] == 1)
							{
								hitX = gs.drawX[i];
								hitY = gs.drawY[i] + gs.spriteHeights[gs.entityType[i]];
								gs.enemyHitFlags[i] = 0;
								damage = 5;
							}
							// A hit that brings hit points to 0 does not kill; the next hit finds
							// 0 and starts the explosion. Types 6, 7 and 8 are the exception and
							// are checked right after the hit.
							if (gs.hp[i] > 0)
							{
								if (gs.entityType[i] != 32 && gs.entityType[i] != 33)
									gs.hp[i] -= damage;
								gs.flash[i] = 2;
								gs.puffActive[j] = 0;
								if (gs.entityType[i] == 19 || gs.entityType[i] == 20 || gs.entityType[i] == 21)
									spawnParticles(gs, hitX << 10, hitY << 10, 4, i);
								if (gs.entityType[i] == 6 || gs.entityType[i] == 7 || gs.entityType[i] == 8)
								{
									spawnParticles(gs, hitX << 10, hitY << 10, 2, i);
									gs.flash[i] = 1;
									// A large formation ship at exactly 0 is removed at once, with
									// no explosion phase, and is replaced by three type-16 pieces
									// at its centre, 16 pixels in from its corner.
									if (gs.hp[i] == 0)
									{
										spawnParticles(gs, hitX << 10, hitY << 10, 16, i);
										gs.entityType[i] = 0;
										spawnEntity(gs, 16, 3, gs.speed[i] + 16000, gs.entityY[i] + 16000);
									}
								}
							}
							else
							{
								gs.dying[i] = 1;
								gs.puffActive[j] = 0;
								if (gs.entityType[i] == 14 || gs.entityType[i] == 3)
									spawnParticles(gs, gs.speed[i] + gs.spriteWidths[gs.entityType[i]] / 2 * 1000, gs.entityY[i] + gs.spriteHeights[gs.entityType[i]] / 2 * 1000, 32, i);
								else if (gs.entityType[i] == 19)
								{
									spawnParticles(gs, gs.speed[i] + 90000, gs.entityY[i] + gs.spriteHeights[gs.entityType[i]] / 2 * 1000, 32, i);
									// These two ship types are drawn from a point well to one side
									// of their stored x, so the explosion is moved to the hull's
									// position.
									gs.drawX[i] = (gs.speed[i] >> 10) + 90;
								}
								else if (gs.entityType[i] == 20)
								{
									spawnParticles(gs, gs.speed[i] + 10000, gs.entityY[i] + gs.spriteHeights[gs.entityType[i]] / 2 * 1000, 32, i);
									gs.drawX[i] = (gs.speed[i] >> 10) + 10;
								}
								else
								{
									spawnParticles(gs, (gs.drawX[i] << 10) + gs.spriteWidths[gs.entityType[i]] / 2 * 1000, (gs.drawY[i] << 10) + gs.spriteHeights[gs.entityType[i]] / 2 * 1000, 16, i);
								}
								// Destroying a type 9 fills the whole screen white for this frame
								// and starts a 10-frame shake.
								if (gs.entityType[i] == 9)
								{
									g.setColor(16777215);
									g.fillRect(0, 0, gs.screenWidth, gs.screenHeight);
									gs.shakeTimer = 10;
								}
							}
						}
					}
			}

			switch (gs.entityType[i])
			{
				case 9: // '\t'
				{
					int frames[] = {0, 1, 2, 3, 2, 1, 0, 0, 0, 0, 0, 0, 0};
					// Falls faster on later stages, by 50 units per stage number.
					gs.entityY[i] += 1500 + gs.stageNumber * 50;
					gs.drawY[i] = (gs.entityY[i] >> 10) + gs.offsetY[i];
					if (gs.drawY[i] > 200)
					{
						gs.entityType[i] = 0;
						break;
					}
					if (gs.drawY[i] < -8 || gs.dying[i] > 0)
						break;
					gs.drawX[i] = gs.speed[i] / 1000 + gs.cameraX;
					// homes in on the player's column once on screen
					if (gs.entityY[i] > 0)
						if (gs.drawX[i] > gs.playerX + 9)
							gs.speed[i] -= gs.angle[i];
						else
							if (gs.drawX[i] < gs.playerX + 7)
								gs.speed[i] += gs.angle[i];
					if (gs.flash[i] > 0)
					{
						g.drawImage(gs.saucerImages[4], gs.drawX[i], gs.drawY[i], 0);
						gs.flash[i]--;
					}
					else
					{
						g.drawImage(gs.saucerImages[(GameScreen.frameTick & 7) >> 1], gs.drawX[i], gs.drawY[i], 0);
					}
					// The counter steps through 0 to 5 and wraps back to 0.
					gs.timer[i]++;
					if (gs.timer[i] >= 6)
						gs.timer[i] = 0;
					break;
				}

				case 14: // '\016'
				{
					gs.entityY[i] += 1000;
					if (gs.entityY[i] > 230000 || gs.dying[i] > 0)
					{
						if (gs.dying[i] == 0)
							gs.entityType[i] = 0;
						break;
					}
					if (gs.entityY[i] < -50000)
						break;
					gs.drawX[i] = gs.speed[i] / 1000;
					gs.drawY[i] = gs.entityY[i] / 1000;
					if (gs.flash[i] > 0)
					{
						g.drawImage(gs.mshipImages[1], gs.drawX[i], gs.drawY[i], 0);
						gs.flash[i]--;
					}
					else
					{
						g.drawImage(gs.mshipImages[0], gs.drawX[i], gs.drawY[i], 0);
					}
					// Adding i * 4 gives each slot its own frame in the 32-frame cycle, so several
					// ships do not all fire together. They only fire while on screen and more than
					// 20 pixels above the player.
					if ((GameScreen.frameTick + i * 4 & 0x1f) == 0 && gs.entityY[i] > 0 && gs.drawY[i] < gs.playerY - 20)
					{
						spawnEntity(gs, 4, 1, gs.speed[i] + 20000, gs.entityY[i] + 40000);
						spawnEntity(gs, 4, 1, gs.speed[i] + 36000, gs.entityY[i] + 40000);
					}
					break;
				}

				case 32: // ' '
				{
					// Any boss part flashing makes the head draw its hit image, so the whole boss
					// shows hits as one body.
					boolean bossFlashing = false;
					int targetX[] = {70, 260, 70, -60};
					int targetY[] = {250, 100, -60, 100};
					for (int n = 0; n < 16; n++)
						if (gs.flash[n] > 0 && (gs.entityType[n] == 32 || gs.entityType[n] == 33))
							bossFlashing = true;

					gs.speed[i] += gs.cosTable[gs.angle[i]] * gs.entityX2[i];
					gs.entityY[i] += gs.sinTable[gs.angle[i]] * gs.entityX2[i];
					gs.trailX[0] = gs.speed[i];
					gs.trailY[0] = gs.entityY[i];
					// body segments follow the head along its recorded trail
					for (int n = 0; n < 56; n += 4)
					{
						if (gs.entityType[n >> 2] == 33)
						{
							gs.speed[n >> 2] = gs.trailX[55 - n];
							gs.entityY[n >> 2] = gs.trailY[55 - n];
						}
					}

					// Shifts the trail back by one after the body has read it, so each recorded
					// point moves one step further from the head every frame.
					for (int n = 55; n > 0; n--)
					{
						gs.trailX[n] = gs.trailX[n - 1];
						gs.trailY[n] = gs.trailY[n - 1];
					}

					gs.drawX[i] = gs.speed[i] >> 10;
					gs.drawY[i] = gs.entityY[i] >> 10;
					if (bossFlashing == true)
					{
						if (gs.flash[i] > 0)
							gs.flash[i]--;
						g.drawImage(gs.bigImages[3], gs.drawX[i], gs.drawY[i], 0);
					}
					else
					{
						g.drawImage(gs.bigImages[0], gs.drawX[i], gs.drawY[i], 0);
					}
					g.setColor(16711680);
					// The eyes are two small red ovals moved up to 10 units toward the player from
					// fixed spots on the head.
					int eyeAngle = GameMath.angle(gs.drawX[i] + 22, gs.drawY[i] + 20, gs.playerX, gs.playerY);
					g.fillArc(gs.drawX[i] + 16 + (gs.cosTable[eyeAngle] * 10 >> 10), gs.drawY[i] + 16 + (gs.sinTable[eyeAngle] * 10 >> 10), 2, 6, 0, 360);
					g.fillArc(gs.drawX[i] + 29 + (gs.cosTable[eyeAngle] * 10 >> 10), gs.drawY[i] + 16 + (gs.sinTable[eyeAngle] * 10 >> 10), 2, 6, 0, 360);
					gs.bossTimer++;
					// Frames 100 to 199 of each 500-frame cycle steer slowly toward the current
					// target point and speed up to 24. The other frames chase the player at speed
					// 16 with a faster turn rate.
					if (gs.bossTimer >= 100 && gs.bossTimer < 200)
					{
						gs.turnToward(i, GameMath.angle(gs.drawX[i], gs.drawY[i], targetX[gs.bossIndex], targetY[gs.bossIndex]), 4);
						if (gs.entityX2[i] < 24)
							gs.entityX2[i]++;
					}
					else if (gs.bossTimer == 200)
					{
						// At frame 200 the head jumps to the negated target coordinates; for
						// target (70, 250) that is pixel (-70, -250).
						gs.speed[i] = -(targetX[gs.bossIndex] << 10);
						gs.entityY[i] = -(targetY[gs.bossIndex] << 10);
					}
					else
					{
						gs.entityX2[i] = 16;
						gs.turnToward(i, GameMath.angle(gs.drawX[i], gs.drawY[i], gs.playerX, gs.playerY), 16);
					}
					// Each 500-frame cycle moves on to the next of the four target points and
					// wraps back to the first.
					if (gs.bossTimer == 500)
					{
						gs.bossTimer = 0;
						gs.bossIndex++;
						if (gs.bossIndex >= targetX.length)
							gs.bossIndex = 0;
					}
					break;
				}

				case 4: // '\004'
				case 18: // '\022'
				{
					// Bullets are removed as soon as they leave the fixed field of 0 to 180000
					// across and 0 to 200000 down.
					if (gs.entityY[i] > 200000 || gs.entityY[i] < 0 || gs.speed[i] < 0 || gs.speed[i] > 180000)
					{
						gs.entityType[i] = 0;
						break;
					}
					if (gs.dying[i] > 0)
						break;
					// Turret bullets of type 18 move 20 table units per frame and type-4 bullets
					// move 15.
					if (gs.entityType[i] == 18)
					{
						gs.speed[i] += gs.cosTable[gs.angle[i]] * 20;
						gs.entityY[i] += gs.sinTable[gs.angle[i]] * 20;
					}
					else
					{
						gs.speed[i] += gs.cosTable[gs.angle[i]] * 15;
						gs.entityY[i] += gs.sinTable[gs.angle[i]] * 15;
					}
					gs.drawX[i] = gs.speed[i] / 1000;
					gs.drawY[i] = gs.entityY[i] / 1000;
					g.drawImage(gs.alienImages[GameScreen.frameTick & 1], gs.drawX[i], gs.drawY[i], 0);
					break;
				}

				case 11: // '\013'
				{
					int frames[] = {0, 1, 2, 1};
					int wobble[] = {0, 2, 4, 6, 8, 10, 12, 14, 16, 14, 12, 10, 8, 6, 4, 2};
					gs.entityY[i] += 1000 + gs.stageNumber * 50;
					if (gs.entityY[i] < -32000)
						break;
					if (gs.entityY[i] > 210000)
					{
						gs.entityType[i] = 0;
						break;
					}
					if (gs.dying[i] > 0)
						break;
					// The orbit angle turns 10 degrees per frame around the shared centre in speed
					// and entityY.
					gs.angle[i] += 10;
					if (gs.angle[i] >= 360)
						gs.angle[i] -= 360;
					// The position is the orbit at radius offsetX plus a wobble outward and back.
					// The wobble comes from a 16-step table whose index moves on odd frames, so
					// one in-and-out swing takes about 32 frames.
					gs.drawX[i] = (gs.speed[i] + gs.cosTable[gs.angle[i]] * gs.offsetX[i]) / 1000 + gs.cameraX + gs.cosTable[gs.angle[i]] * wobble[gs.timer[i] & 0xf] / 200;
					gs.drawY[i] = (gs.entityY[i] + gs.sinTable[gs.angle[i]] * gs.offsetX[i]) / 1000 + gs.sinTable[gs.angle[i]] * wobble[gs.timer[i] & 0xf] / 200;
					if ((GameScreen.frameTick & 1) == 1)
						gs.timer[i]++;
					// A live bolt to a point near the orbit centre, which can damage the player.
					drawZigzag(gs, g, gs.drawX[i], gs.drawY[i], (gs.speed[i] >> 10) - 8, (gs.entityY[i] >> 10) + 8, 1);
					g.drawImage(gs.bulletImages[GameScreen.frameTick >> 0 & 3], gs.drawX[i], gs.drawY[i], 0);
					break;
				}

				case 12: // '\f'
				case 13: // '\r'
				case 23: // '\027'
				case 26: // '\032'
				case 29: // '\035'
				case 30: // '\036'
				{
					// Pickups drift down by 1000 each frame and sway sideways by the cosine of an
					// angle that turns 10 degrees per frame.
					gs.entityY[i] += 1000;
					gs.drawY[i] = (gs.entityY[i] >> 10) + gs.offsetY[i];
					if (gs.drawY[i] > 200)
					{
						gs.entityType[i] = 0;
						break;
					}
					if (gs.entityY[i] < -8)
						break;
					gs.speed[i] += gs.cosTable[gs.angle[i]] * 5;
					gs.angle[i] += 10;
					if (gs.angle[i] >= 360)
						gs.angle[i] -= 360;
					gs.drawX[i] = gs.speed[i] / 1000 + gs.cameraX;
					gs.drawY[i] = gs.entityY[i] / 1000 + gs.offsetY[i];
					// Drawn on two frames out of every four, which makes them blink.
					if ((GameScreen.frameTick & 3) < 2)
					{
						if (gs.entityType[i] == 30)
							g.drawImage(gs.pickImages[4], gs.drawX[i], gs.drawY[i], 0);
						else if (gs.entityType[i] == 29)
							g.drawImage(gs.pickImages[3], gs.drawX[i], gs.drawY[i], 0);
						else if (gs.entityType[i] == 23)
							g.drawImage(gs.pickImages[2], gs.drawX[i], gs.drawY[i], 0);
						else if (gs.entityType[i] == 26)
							g.drawImage(gs.hitImages[0], gs.drawX[i], gs.drawY[i], 0);
						else
							g.drawImage(gs.pickImages[gs.entityType[i] - 12], gs.drawX[i], gs.drawY[i], 0);
					}
					break;
				}

				case 3: // '\003'
				{
					gs.entityY[i] += 1000 + gs.stageNumber * 50;
					if (gs.drawY[i] > gs.screenHeight || gs.dying[i] > 0)
					{
						// A destroyed one stays until its explosion ends and frees the slot.
						if (gs.dying[i] == 0)
							gs.entityType[i] = 0;
						break;
					}
					if (gs.entityY[i] < -72000)
						break;
					// Constant sideways drift set at spawn from which side the bomber started on.
					gs.speed[i] += gs.entityX2[i];
					gs.drawX[i] = gs.speed[i] / 1000;
					gs.drawY[i] = gs.entityY[i] / 1000;
					if (gs.flash[i] > 0)
					{
						g.drawImage(gs.bombImages[1], gs.drawX[i], gs.drawY[i], 0);
						gs.flash[i]--;
					}
					else
					{
						g.drawImage(gs.bombImages[0], gs.drawX[i], gs.drawY[i], 0);
					}
					// Drops a type-4 bullet every 32 frames, with the frame set per slot, from a
					// point 64 and 62 pixels in, and only once it is within 40 pixels of the top.
					if ((GameScreen.frameTick + i * 4 & 0x1f) == 0 && gs.drawY[i] > -40)
						spawnEntity(gs, 4, 1, gs.speed[i] + 64000, gs.entityY[i] + 62000);
					break;
				}

				case 25: // '\031'
				{
					// Falls 2000 per frame while spiralling outward, since the timer sets the step
					// size and grows by one every other frame.
					gs.entityY[i] += 2000;
					gs.speed[i] += gs.cosTable[gs.angle[i]] * gs.timer[i];
					gs.entityY[i] += gs.sinTable[gs.angle[i]] * gs.timer[i];
					gs.angle[i] += 10;
					if (gs.angle[i] >= 360)
						gs.angle[i] -= 360;
					if ((GameScreen.frameTick & 1) == 1)
						gs.timer[i]++;
					// Once the timer reaches 50, about 100 frames after spawning, the piece
					// removes itself.
					if (gs.timer[i] == 50)
						gs.entityType[i] = 0;
					gs.drawX[i] = gs.speed[i] >> 10;
					gs.drawY[i] = gs.entityY[i] >> 10;
					g.drawImage(gs.alienImages[GameScreen.frameTick & 1], gs.drawX[i], gs.drawY[i], 0);
					break;
				}

				case 15: // '\017'
				{
					gs.entityY[i] += 4000 + gs.stageNumber * 50;
					gs.drawY[i] = gs.entityY[i] >> 10;
					if (gs.drawY[i] < -8)
						break;
					// Cleared below the bottom, but still drawn once this frame at its last
					// position.
					if (gs.drawY[i] > 200)
						gs.entityType[i] = 0;
					gs.drawX[i] = gs.speed[i] >> 10;
					g.drawImage(gs.alienImages[GameScreen.frameTick & 1], gs.drawX[i], gs.drawY[i], 0);
					break;
				}

				case 17: // '\021'
				case 22: // '\026'
				case 24: // '\030'
				{
					if (gs.entityType[i] == 17)
					{
						// Rage speeds every turret type up to 8000 per frame.
						if (gs.rage > 0)
							gs.entityY[i] += 8000;
						else
							gs.entityY[i] += 1000 + gs.stageNumber * 50;
						gs.drawX[i] = (gs.speed[i] >> 10) + gs.cameraX;
					}
					else
					{
						if (gs.rage > 0)
							gs.entityY[i] += 8000;
						else
							gs.entityY[i] += 2000;
						gs.drawX[i] = gs.speed[i] >> 10;
					}
					if (gs.entityY[i] < -70000)
						break;
					gs.drawY[i] = gs.entityY[i] >> 10;
					if (gs.drawY[i] > 220 || gs.dying[i] > 0)
					{
						// A destroyed one stays until its explosion ends and frees the slot.
						if (gs.dying[i] == 0)
							gs.entityType[i] = 0;
						break;
					}
					// turret barrel points at the player
					gs.phase2[i] = GameMath.angle(gs.drawX[i], gs.drawY[i], gs.playerX, gs.playerY) + 270;
					if (gs.phase2[i] >= 360)
						gs.phase2[i] -= 360;
					int aimAngle = gs.phase2[i] + 90;
					if (aimAngle >= 360)
						aimAngle -= 360;
					if (gs.entityType[i] == 17)
					{
						if (gs.flash[i] == 0)
						{
							g.drawImage(gs.gunBase, gs.drawX[i], gs.drawY[i], 0);
						}
						else
						{
							g.drawImage(gs.gunBase2, gs.drawX[i], gs.drawY[i], 0);
							gs.flash[i]--;
						}
						// The barrel mesh is drawn around a point 18 and 13 pixels into the base,
						// pushed out along the aim.
						gs.drawMeshIcon(g, gs.meshVertsA, MeshRenderer.modelAFaceOrder, gs.drawX[i] + gs.cosTable[aimAngle] / 50 + 18, gs.drawY[i] + gs.sinTable[aimAngle] / 50 + 13, 4000, gs.phase2[i], gs.phase[i], gs.flash[i]);
					}
					else if (gs.entityType[i] == 22)
					{
						if (gs.flash[i] == 0)
						{
							g.drawImage(gs.base, gs.drawX[i], gs.drawY[i], 0);
						}
						else
						{
							g.drawImage(gs.base2, gs.drawX[i], gs.drawY[i], 0);
							gs.flash[i]--;
						}
						gs.drawMeshIcon(g, gs.meshVertsA, MeshRenderer.modelAFaceOrder, gs.drawX[i] + gs.cosTable[aimAngle] / 50 + 34, gs.drawY[i] + gs.sinTable[aimAngle] / 50 + 28, 4000, gs.phase2[i], gs.phase[i], gs.flash[i]);
					}
					else if (gs.flash[i] == 0)
					{
						g.drawImage(gs.launcher, gs.drawX[i], gs.drawY[i], 0);
					}
					else
					{
						g.drawImage(gs.launcher2, gs.drawX[i], gs.drawY[i], 0);
						gs.flash[i]--;
					}
					// When timer reaches 0 the turret fires and picks a new wait of 32 to 63
					// frames. Types 17 and 22 fire a type-18 bullet from the barrel tip, and type
					// 24 fires a type-25 spiral.
					if (gs.timer[i] == 0)
					{
						if (gs.entityType[i] == 17)
							spawnEntity(gs, 18, 1, (gs.drawX[i] - 4 + gs.cosTable[aimAngle] / 20 + 18) << 10, (gs.drawY[i] + 2 + gs.sinTable[aimAngle] / 20 + 13) << 10);
						else if (gs.entityType[i] == 22)
							spawnEntity(gs, 18, 1, (gs.drawX[i] - 4 + gs.cosTable[aimAngle] / 20 + 34) << 10, (gs.drawY[i] + 2 + gs.sinTable[aimAngle] / 20 + 28) << 10);
						else
							spawnEntity(gs, 25, 1, gs.drawX[i] + 8, gs.drawY[i] + 8);
						gs.timer[i] = Math.abs(gs.random.nextInt() % 32) + 32;
					}
					else
					{
						gs.timer[i]--;
					}
					break;
				}

				case 2: // '\002'
				{
					int anim[] = {0, 1, 2, 3, 0, 1, 2, 3};
					if (gs.dying[i] > 0)
						break;
					gs.entityY[i] += 1000 + gs.stageNumber * 50;
					gs.drawY[i] = (gs.entityY[i] >> 10) + gs.offsetY[i];
					// on its last hit point it sheds two side pieces
					if (gs.hp[i] == 1 && gs.timer[i] != 0)
					{
						gs.timer[i] = 0;
						spawnEntity(gs, 27, 1, gs.speed[i] >> 10, gs.entityY[i] >> 10);
						spawnEntity(gs, 28, 1, gs.speed[i] >> 10, gs.entityY[i] >> 10);
					}
					if (gs.drawY[i] < -32)
						break;
					if (gs.timer[i] == 0)
					{
						// Once damaged it dives 6000 faster per frame and steps 2000 toward the
						// player's column, with a 4-pixel dead zone.
						gs.entityY[i] += 6000;
						if (gs.drawX[i] < gs.playerX - 2)
							gs.speed[i] += 2000;
						else if (gs.drawX[i] > gs.playerX + 2)
							gs.speed[i] -= 2000;
					}
					else
					{
						gs.speed[i] += gs.sinTable[gs.angle[i]] * 16;
					}
					gs.angle[i] += 10 + gs.stageNumber;
					if (gs.angle[i] >= 360)
						gs.angle[i] -= 360;
					if (gs.drawY[i] > 200)
						gs.entityType[i] = 0;
					gs.drawX[i] = (gs.speed[i] >> 10) + gs.offsetX[i] + gs.cameraX;
					gs.drawY[i] = (gs.entityY[i] >> 10) + gs.offsetY[i];
					if (gs.timer[i] == 0)
						g.drawImage(gs.enemyImages[4], gs.drawX[i], gs.drawY[i], 0);
					else
						g.drawImage(gs.enemyImages[anim[GameScreen.frameTick >> 1 & 7]], gs.drawX[i], gs.drawY[i], 0);
					break;
				}

				case 1: // '\001'
				{
					// Adds the cosine of its own angle to the fall, so the enemy bobs as it comes
					// down.
					gs.entityY[i] = gs.entityY[i] + (1000 + gs.stageNumber * 50) + gs.cosTable[gs.angle[i]] * 10;
					gs.drawY[i] = (gs.entityY[i] >> 10) + gs.offsetY[i];
					// The sideways swing grows with drawY, so the weave gets wider the further
					// down it goes.
					gs.speed[i] = gs.sinTable[gs.angle[i]] * (gs.drawY[i] + 150) + 88000;
					gs.angle[i] += 10 + gs.stageNumber;
					if (gs.angle[i] >= 360)
						gs.angle[i] -= 360;
					if (gs.drawY[i] < -8)
						break;
					if (gs.drawY[i] > gs.screenHeight)
						gs.entityType[i] = 0;
					gs.drawX[i] = (gs.speed[i] >> 10) + gs.offsetX[i];
					g.drawImage(gs.planetImages[(GameScreen.frameTick & 7) >> 1], gs.drawX[i], gs.drawY[i], 0);
					// From stage 2 on, the last 16 frames before a shot show two short vertical
					// lines as a warning.
					if (gs.reload[i] < 16 && gs.stageNumber > 1)
					{
						g.setColor(16760832);
						g.drawLine(gs.drawX[i] + 7, gs.drawY[i] + 12, gs.drawX[i] + 7, gs.drawY[i] + 12 + 6);
						g.drawLine(gs.drawX[i] + 8, gs.drawY[i] + 12, gs.drawX[i] + 8, gs.drawY[i] + 12 + 6);
					}
					if (gs.reload[i] == 0 && gs.stageNumber > 1)
					{
						// Shifts apply after the addition here, so the shot starts at pixel (drawX
						// + 7, drawY + 12) in fixed-point.
						spawnEntity(gs, 15, 1, gs.drawX[i] + 7 << 10, gs.drawY[i] + 12 << 10);
						gs.reload[i] = Math.abs(gs.random.nextInt() % 32) + 32;
					}
					else
					{
						gs.reload[i]--;
					}
					break;
				}

				case 19: // '\023'
				case 20: // '\024'
				{
					int pattern[] = {0, 1, 1, 0, 1, 0, 1, 0, 0, 0, 1, 0, 1, 0, 0, 1, 1, 0, 0};
					if (gs.dying[i] > 0)
						break;
					// The sine term slides these ships in and out at the screen edge, type 19 on
					// the left and type 20 on the right.
					if (gs.entityType[i] == 19)
						gs.speed[i] = -25000 + gs.sinTable[gs.angle[i]] * 100;
					else
						gs.speed[i] = 105000 - gs.sinTable[gs.angle[i]] * 100;
					gs.entityY[i] += 500;
					gs.angle[i] += 5;
					if (gs.angle[i] >= 360)
						gs.angle[i] -= 360;
					gs.drawX[i] = gs.speed[i] >> 10;
					gs.drawY[i] = gs.entityY[i] >> 10;
					if (gs.drawY[i] > gs.screenHeight)
						gs.entityType[i] = 0;
					if (gs.entityType[i] == 19)
					{
						// The beam is fired when angle is exactly 50. Type 19 fires from 90 pixels
						// to the right of its stored x, and type 20 fires from a fixed position on
						// the left.
						if (gs.angle[i] == 50)
							spawnEntity(gs, 21, 1, gs.speed[i] + 90000, gs.entityY[i] + 14000);
					}
					else if (gs.angle[i] == 50)
						spawnEntity(gs, 21, 1, -10000, gs.entityY[i] + 14000);
					break;
				}

				case 27: // '\033'
				{
					gs.entityY[i] += 1000 + gs.stageNumber * 50;
					gs.drawX[i] = (gs.speed[i] >> 10) + gs.offsetX[i] + gs.cameraX;
					gs.drawY[i] = (gs.entityY[i] >> 10) + gs.offsetY[i];
					g.drawImage(gs.enemyImages[5], gs.drawX[i], gs.drawY[i], 0);
					// Side pieces slide 2000 per frame, type 27 to the left and type 28 to the
					// right, until they leave the screen.
					gs.speed[i] -= 2000;
					if (gs.drawX[i] < -20)
						gs.entityType[i] = 0;
					break;
				}

				case 28: // '\034'
				{
					gs.entityY[i] += 1000 + gs.stageNumber * 50;
					gs.drawX[i] = (gs.speed[i] >> 10) + gs.offsetX[i] + gs.cameraX;
					gs.drawY[i] = (gs.entityY[i] >> 10) + gs.offsetY[i];
					g.drawImage(gs.enemyImages[6], gs.drawX[i], gs.drawY[i], 0);
					gs.speed[i] += 2000;
					if (gs.drawX[i] > 190)
						gs.entityType[i] = 0;
					break;
				}

				case 16: // '\020'
				case 6: // '\006'
				case 7: // '\007'
				case 8: // '\b'
				{
					// mode 0 holds its column until it enters the screen
					if (gs.mode[i] == 0 && gs.drawY[i] < 0)
					{
					}
					else
					{
						gs.speed[i] += gs.cosTable[gs.angle[i]] * gs.entityX2[i];
					}
					gs.entityY[i] += gs.sinTable[gs.angle[i]] * gs.entityX2[i];
					gs.drawX[i] = (gs.speed[i] >> 10) + gs.cameraX;
					gs.drawY[i] = gs.entityY[i] >> 10;
					// Each mode ends differently. Mode 0 ends past the bottom, mode 1 when its
					// life count runs out, and mode 2 once it leaves the 0 to 180 by 0 to
					// screenHeight area.
					if (gs.mode[i] == 0 && gs.drawY[i] > gs.screenHeight)
						gs.entityType[i] = 0;
					if (gs.mode[i] == 1 && gs.life[i] <= 0)
						gs.entityType[i] = 0;
					if (gs.mode[i] == 2 && (gs.drawX[i] < 0 || gs.drawX[i] > 180 || gs.drawY[i] < 0 || gs.drawY[i] > gs.screenHeight))
						gs.entityType[i] = 0;
					if (gs.mode[i] == 1)
						gs.life[i]--;
					// Timers 8, 9 and 10 all draw the large cannon style 20 pixels in; any other
					// value draws the small style 4 pixels in.
					if (gs.timer[i] == 8)
					{
						gs.drawCannon(g, gs.drawX[i] + 20, gs.drawY[i] + 20, true);
					}
					else if (gs.timer[i] == 9)
					{
						gs.drawCannon(g, gs.drawX[i] + 20, gs.drawY[i] + 20, true);
					}
					else if (gs.timer[i] == 10)
					{
						gs.drawCannon(g, gs.drawX[i] + 20, gs.drawY[i] + 20, true);
					}
					else
					{
						gs.drawCannon(g, gs.drawX[i] + 4, gs.drawY[i] + 4, false);
					}
					if (gs.flash[i] > 0)
						gs.flash[i]--;
					gs.phase2[i] += 10;
					if (gs.phase2[i] >= 360)
						gs.phase2[i] -= 360;
					gs.phase[i] += 5;
					if (gs.phase[i] >= 360)
						gs.phase[i] -= 360;
					break;
				}

				case 33: // '!'
				{
					// The body is angled toward slot 14, which this code also clears when the last
					// body piece falls.
					gs.angle[i] = GameMath.angle(gs.drawX[i], gs.drawY[i], gs.drawX[14], gs.drawY[14]);
					boolean bossFlashing = false;
					for (int n = 0; n < 16; n++)
					{
						if (gs.flash[n] > 0 && (gs.entityType[n] == 32 || gs.entityType[n] == 33))
							bossFlashing = true;
					}

					// Until its spawn countdown ends, a body piece is not drawn or placed and its
					// draw position stays stale, but it still counts down its shots below.
					if (gs.timer[i] == 0)
					{
						gs.drawX[i] = gs.speed[i] >> 10;
						gs.drawY[i] = gs.entityY[i] >> 10;
						if (bossFlashing)
						{
							g.drawImage(gs.bigImages[2], gs.drawX[i], gs.drawY[i], 0);
							if (gs.flash[i] > 0)
							{
								gs.flash[i]--;
								// maxDepth falls by one for each flashed hit frame, across all
								// body pieces.
								gs.maxDepth--;
								// every tenth hit knocks off the next body segment
								if (gs.maxDepth % 10 == 0)
								{
									// Body pieces are removed in slot order starting from 0, which
									// is the tail end, for 1000 points each.
									gs.entityType[gs.deadIndex] = 0;
									gs.deadIndex++;
									addScore(gs, 1000);
									// When the fourteenth piece goes, the 5000 bonus is given and
									// slot 14 is cleared too, ending the fight. This is the only
									// way the boss dies, since its hit points are never lowered.
									if (gs.deadIndex == 14)
									{
										addScore(gs, 5000);
										gs.entityType[gs.deadIndex] = 0;
										break;
									}
									spawnParticles(gs, (gs.drawX[i] << 10) + 16000, (gs.drawY[i] << 10) + 16000, 32, i);
								}
							}
						}
						else
						{
							g.drawImage(gs.bigImages[1], gs.drawX[i], gs.drawY[i], 0);
						}
					}
					else
					{
						gs.timer[i]--;
					}
					// Each body piece drops a type-15 shot every 64 to 127 frames.
					if (gs.reload[i] == 0)
					{
						spawnEntity(gs, 15, 1, gs.drawX[i] + 7 << 10, gs.drawY[i] + 12 << 10);
						gs.reload[i] = Math.abs(gs.random.nextInt() % 64) + 64;
					}
					else
					{
						gs.reload[i]--;
					}
					break;
				}
			}
		}

		// with the screen cleared, start the next wave of the current level
		if (allClear && gs.deathTimer == 0)
			if (gs.levelEndTime == 0L && gs.infoEndTime == 0L)
				if (gs.waveIndex >= GameMath.waves[gs.stageNumber - 1].length)
				{
					gs.waveIndex = 0;
					gs.levelEndTime = System.currentTimeMillis() + 1000L;
				}
				else
				{
					// Each wave is a flat list of records of four values each, passed to
					// spawnEntity in the order type, count, x, y.
					for (int n = 0; n < GameMath.waves[gs.stageNumber - 1][gs.waveIndex].length; n += 4)
						spawnEntity(gs, GameMath.waves[gs.stageNumber - 1][gs.waveIndex][n], GameMath.waves[gs.stageNumber - 1][gs.waveIndex][n + 1], GameMath.waves[gs.stageNumber - 1][gs.waveIndex][n + 2], GameMath.waves[gs.stageNumber - 1][gs.waveIndex][n + 3]);

					int leg = gs.chargeTimer;
					int axe = gs.layerOffsets[0];
					gs.waveIndex++;
				}
	}

	/**
	 * Does nothing while charge or the muzzle cooldown is active. Otherwise it sets the muzzle
	 * cooldown to 2 and removes one health level, showing message 1 when health reaches 0. If
	 * health was already 0, the hit starts death.
	 */
	public void updateCooldown(GameScreen gs)
	{
		if (gs.chargeTimer == 0 && gs.muzzleTimer == 0)
		{
			gs.muzzleTimer = 2;
			if (gs.healthLevel > 0)
			{
				gs.healthLevel--;
				if (gs.healthLevel == 0)
					gs.showMessage(1, 2000, true);
			}
			else
			{
				gs.deathTimer = 1;
			}
		}
	}

	/**
	 * Adds points to the score and to a running bonus counter. Extra lives come after 5000, then
	 * 20000 more, then 5000, then every 25000, since comboCount stops at 3. Any excess carries
	 * over: at 4800 plus 500 the counter becomes 300 and the next life needs 20000 more. At most
	 * one life is given per call, however large points is.
	 */
	public void addScore(GameScreen gs, int points)
	{
		int thresholds[] = {5000, 20000, 5000, 25000};
		GameScreen.score += points;
		GameScreen.bonusCount += points;
		if (GameScreen.bonusCount >= thresholds[GameScreen.comboCount])
		{
			GameScreen.bonusCount -= thresholds[GameScreen.comboCount];
			if (GameScreen.comboCount < 3)
				GameScreen.comboCount++;
			gs.lives++;
			gs.showMessage(7, 2000, true);
		}
	}

	/**
	 * Loads one group of images for each stage value from 2 to 7, so the caller can spread loading
	 * over several calls; any other value loads nothing. Some entries share an image object with
	 * others, and stage 4 copies tileImages[0], which only stage 3 loads. An exception stops the
	 * rest of that stage's group, is printed and is otherwise ignored.
	 */
	public void loadImages(GameScreen gs, int stage)
	{
		String s = "/galririo/";
		try
		{
			if (stage == 2)
				gs.logoImage = Image.createImage((new StringBuffer()).append(s).append("title3.png").toString());
			if (stage == 3)
			{
				gs.tileImages[0] = Image.createImage((new StringBuffer()).append(s).append("back.png").toString());
			}
			if (stage == 4)
			{
				gs.flashImage = Image.createImage((new StringBuffer()).append(s).append("title2.png").toString());
				// These tile slots share one Image with slot 0, so they are only set if stage 3
				// ran first.
				gs.tileImages[1] = gs.tileImages[0];
				gs.tileImages[4] = Image.createImage((new StringBuffer()).append(s).append("back5.png").toString());
				gs.tileImages[5] = gs.tileImages[0];
				gs.tileImages[8] = Image.createImage((new StringBuffer()).append(s).append("b1.png").toString());
				gs.tileImages[9] = Image.createImage((new StringBuffer()).append(s).append("b2.png").toString());
				gs.tileImages[6] = gs.tileImages[1];
			}
			if (stage == 5)
			{
				gs.scoreIcon = Image.createImage((new StringBuffer()).append(s).append("lship.png").toString());
				gs.hudImages[0] = Image.createImage((new StringBuffer()).append(s).append("ship.png").toString());
				gs.hudImages[1] = Image.createImage((new StringBuffer()).append(s).append("ship2.png").toString());
				gs.hudImages[2] = Image.createImage((new StringBuffer()).append(s).append("ship3.png").toString());
				gs.hudImages[3] = Image.createImage((new StringBuffer()).append(s).append("ship4.png").toString());
				gs.hudImages[4] = Image.createImage((new StringBuffer()).append(s).append("ship6.png").toString());
				gs.hudImages[5] = Image.createImage((new StringBuffer()).append(s).append("ship6.png").toString());
				gs.hudImages[6] = Image.createImage((new StringBuffer()).append(s).append("ship8.png").toString());
				gs.hudImages[7] = Image.createImage((new StringBuffer()).append(s).append("ship8.png").toString());
				gs.hudImages[8] = Image.createImage((new StringBuffer()).append(s).append("ship_p.png").toString());
			}
			if (stage == 6)
			{
				gs.planetImages[0] = Image.createImage((new StringBuffer()).append(s).append("g10000.png").toString());
				gs.planetImages[1] = Image.createImage((new StringBuffer()).append(s).append("g10001.png").toString());
				gs.planetImages[2] = Image.createImage((new StringBuffer()).append(s).append("g10002.png").toString());
				gs.planetImages[3] = Image.createImage((new StringBuffer()).append(s).append("g10003.png").toString());
				gs.enemyImages[0] = Image.createImage((new StringBuffer()).append(s).append("g20000.png").toString());
				gs.enemyImages[1] = Image.createImage((new StringBuffer()).append(s).append("g20001.png").toString());
				gs.enemyImages[2] = gs.enemyImages[0];
				gs.enemyImages[3] = gs.enemyImages[1];
				gs.enemyImages[4] = Image.createImage((new StringBuffer()).append(s).append("g20004.png").toString());
				gs.enemyImages[5] = Image.createImage((new StringBuffer()).append(s).append("g20005.png").toString());
				gs.enemyImages[6] = Image.createImage((new StringBuffer()).append(s).append("g20006.png").toString());
				gs.saucerImages[0] = Image.createImage((new StringBuffer()).append(s).append("g30000.png").toString());
				gs.saucerImages[1] = gs.saucerImages[0];
				gs.saucerImages[2] = gs.saucerImages[0];
				gs.saucerImages[3] = Image.createImage((new StringBuffer()).append(s).append("g30004.png").toString());
				gs.saucerImages[4] = gs.saucerImages[3];
				gs.bombImages[0] = Image.createImage((new StringBuffer()).append(s).append("g40000.png").toString());
				gs.bombImages[1] = Image.createImage((new StringBuffer()).append(s).append("g40001.png").toString());
				gs.bulletImages[0] = Image.createImage((new StringBuffer()).append(s).append("g50000.png").toString());
				gs.bulletImages[1] = Image.createImage((new StringBuffer()).append(s).append("g50001.png").toString());
				gs.bulletImages[2] = Image.createImage((new StringBuffer()).append(s).append("g50002.png").toString());
				gs.bulletImages[3] = Image.createImage((new StringBuffer()).append(s).append("g50003.png").toString());
				gs.alienImages[0] = Image.createImage((new StringBuffer()).append(s).append("salien90.png").toString());
				gs.alienImages[1] = Image.createImage((new StringBuffer()).append(s).append("salien91.png").toString());
				gs.shotImages[0] = Image.createImage((new StringBuffer()).append(s).append("laser.png").toString());
				gs.shotImages[1] = Image.createImage((new StringBuffer()).append(s).append("laser2.png").toString());
				gs.shotImages[2] = Image.createImage((new StringBuffer()).append(s).append("laser3.png").toString());
			}
			if (stage == 7)
			{
				for (int j = 0; j < 5; j++)
					gs.pickImages[j] = Image.createImage((new StringBuffer()).append(s).append("pick").append(j).append(".png").toString());

				gs.mshipImages[0] = Image.createImage((new StringBuffer()).append(s).append("mship0.png").toString());
				gs.mshipImages[1] = Image.createImage((new StringBuffer()).append(s).append("mship1.png").toString());
				gs.gunBase = Image.createImage((new StringBuffer()).append(s).append("gunbase.png").toString());
				gs.gunBase2 = Image.createImage((new StringBuffer()).append(s).append("gunbase2.png").toString());
				gs.base = Image.createImage((new StringBuffer()).append(s).append("base.png").toString());
				gs.base2 = Image.createImage((new StringBuffer()).append(s).append("base2.png").toString());
				gs.launcher = Image.createImage((new StringBuffer()).append(s).append("launcher.png").toString());
				gs.launcher2 = Image.createImage((new StringBuffer()).append(s).append("launcher2.png").toString());
				gs.hitImages[0] = Image.createImage((new StringBuffer()).append(s).append("skut1.png").toString());
				gs.hitImages[1] = gs.hitImages[0];
				gs.arrowImages[0] = Image.createImage((new StringBuffer()).append(s).append("ball.png").toString());
				gs.arrowImages[1] = Image.createImage((new StringBuffer()).append(s).append("ball2.png").toString());
				gs.arrowImages[2] = Image.createImage((new StringBuffer()).append(s).append("ball3.png").toString());
				for (int j = 0; j < 4; j++)
					gs.bigImages[j] = Image.createImage((new StringBuffer()).append(s).append("big").append(j).append(".png").toString());

				for (int j = 0; j < 8; j++)
					gs.expImages[j] = Image.createImage((new StringBuffer()).append(s).append("exp").append(j).append(".png").toString());

				for (int j = 0; j < 3; j++)
					gs.fireImages[j] = Image.createImage((new StringBuffer()).append(s).append("pz").append(j).append(".png").toString());

				gs.buttonImages[0] = Image.createImage((new StringBuffer()).append(s).append("jt1.png").toString());
				gs.buttonImages[1] = Image.createImage((new StringBuffer()).append(s).append("jt2.png").toString());
				GameScreen.gaugeBar = Image.createImage((new StringBuffer()).append(s).append("hp.png").toString());
				GameScreen.gaugeIcon = Image.createImage((new StringBuffer()).append(s).append("xin.png").toString());
				// Each digit image is named by its index alone, so index 0 loads
				// "/galririo/0.png", and so on up to the array's length.
				for (int j = 0; j < gs.numberImages.length; j++)
					gs.numberImages[j] = Image.createImage((new StringBuffer()).append(s).append(j).append(".png").toString());
			}
		}

		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
