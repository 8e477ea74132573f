/*
 * Starts stage 1 through Phone.play, then sets fields and spawns entities through
 * HighScores.spawnEntity to check steering, shots, scoring, extra lives, pickups, bombs, stage
 * changes, the boss, death and pause. Phone.clear empties the slots first, so a spawned enemy
 * takes slot 0 and a pickup slot 16, and nothing else on screen gets in the way. Entity y
 * positions are fixed point with ten fraction bits, which is why tests shift by 10.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PlayTest {

    /**
     * Returns the first slot holding the type, or -1 when none does.
     */
    static int slotOf(GameScreen gs, int type) {
        for (int i = 0; i < gs.maxEnemies; i++)
            if (gs.entityType[i] == type)
                return i;
        return -1;
    }

    @Test
    void newGameShowsTheIntroThenTheLevelLabelThenTheFirstWave() {
        GameScreen gs = Phone.menu();
        Phone.press(gs, Phone.FIRE);
        Phone.frames(gs, 2);
        assertEquals(3, GameScreen.gameState);
        assertEquals(1, gs.textScrollActive);
        Phone.press(gs, Phone.FIRE);
        assertEquals(0, gs.textScrollActive, "a key skips the intro");
        assertTrue(gs.infoEndTime > System.currentTimeMillis(), "the level label shows");
        assertEquals(1, gs.stageActive);
        assertTrue(Phone.until(gs, 4000, () -> gs.stageActive == 0), "the stage starts");
        assertTrue(Phone.until(gs, 1000, () -> slotOf(gs, GameMath.waves[0][0][0]) >= 0), "the first wave spawns");
    }

    @Test
    void playSteersFiresHitsAndScores() {
        GameScreen gs = Phone.play();
        int x = gs.playerX;
        gs.keyPressed(Phone.LEFT);
        Phone.frames(gs, 3);
        gs.keyReleased(Phone.LEFT);
        Phone.frames(gs, 1);
        // Three frames with left held move the player 5 pixels a frame, 15 in all.
        assertEquals(x - 15, gs.playerX);

        Phone.clear(gs);
        // Places a type 22 enemy 16 pixels left of the player near the top; setting its hp to 1
        // leaves two shots to destroy it.
        gs.stageController.spawnEntity(gs, 22, 1, gs.playerX - 16, 10);
        gs.hp[0] = 1;
        int y = gs.drawY[0];
        gs.keyPressed(Phone.FIRE);
        assertTrue(Phone.until(gs, 3000, () -> gs.dying[0] > 0), "two shots destroy it");
        gs.keyReleased(Phone.FIRE);
        assertTrue(gs.drawY[0] > y, "it moved down");
        assertTrue(Phone.until(gs, 1000, () -> GameScreen.score == gs.spriteScores[22]));
        assertTrue(Phone.until(gs, 1000, () -> gs.entityType[0] == 0), "the explosion ends");
    }

    @Test
    void enemyShotsAndTurretsAimAtThePlayer() {
        GameScreen gs = Phone.play();
        Phone.clear(gs);
        gs.stageController.spawnEntity(gs, 17, 1, 0, 0);
        // 20 << 10 puts the turret at y 20 in fixed point.
        gs.entityY[0] = 20 << 10;
        Phone.frames(gs, 2);
        int toPlayer = GameMath.angle(gs.drawX[0], gs.drawY[0], gs.playerX, gs.playerY);
        // phase2 runs 90 degrees behind the heading to the player, so adding 90 modulo 360
        // compares them; for example 270 + 90 gives 0.
        assertEquals(toPlayer, (gs.phase2[0] + 90) % 360, "the barrel points at the player");

        Phone.clear(gs);
        // A type 4 enemy spawned far away; after ten frames it must be more than 30 pixels nearer,
        // over 3 pixels a frame.
        gs.stageController.spawnEntity(gs, 4, 1, 20000, 20000);
        int before = GameMath.distance(gs.drawX[0], gs.drawY[0], gs.playerX + 4, gs.playerY + 6);
        Phone.frames(gs, 10);
        int after = GameMath.distance(gs.drawX[0], gs.drawY[0], gs.playerX + 4, gs.playerY + 6);
        assertTrue(after < before - 30, before + " -> " + after);
    }

    @Test
    void scoreThresholdsGiveExtraLives() {
        GameScreen gs = Phone.play();
        // 4800 stays under the first threshold, 5000; 700 more makes 5500, one life and 500
        // carried over. 19499 more brings the carry to 19999, one short of the next 20000.
        gs.stageController.addScore(gs, 4800);
        assertEquals(2, gs.lives);
        gs.stageController.addScore(gs, 700);
        assertEquals(3, gs.lives);
        assertEquals(500, GameScreen.bonusCount, "the excess carries over");
        gs.stageController.addScore(gs, 19499);
        assertEquals(3, gs.lives, "the next life needs 20000 more");
        gs.stageController.addScore(gs, 1);
        assertEquals(4, gs.lives);
    }

    /**
     * Spawns the pickup into slot 16, puts it at the player's screen x through speed, scaled by
     * 1000, and at the player's y in fixed point; two frames let the player touch it.
     */
    static void collect(GameScreen gs, int type) {
        int slot = 16;
        gs.stageController.spawnEntity(gs, type, 1, 0, 0);
        gs.speed[slot] = (gs.playerX - gs.cameraX) * 1000;
        gs.entityY[slot] = gs.playerY << 10;
        Phone.frames(gs, 2);
        assertEquals(0, gs.entityType[slot], "pickup " + type + " is collected");
    }

    @Test
    void pickupsChangeThePlayerAndHelpersFireAlong() {
        GameScreen gs = Phone.play();
        Phone.clear(gs);
        // Lowers health so the heal has room: it raises 2 to 5.
        gs.healthLevel = 2;
        collect(gs, 13);
        assertEquals(5, gs.healthLevel);
        collect(gs, 12);
        assertEquals(9, gs.shotDelay);
        collect(gs, 23);
        assertTrue(gs.chargeTimer > 0);
        // Three bombs become 10 after the bomb pickup.
        gs.extraBombs = 3;
        collect(gs, 30);
        assertEquals(10, gs.extraBombs);
        collect(gs, 29);
        assertEquals(200, gs.ammoCount);
        collect(gs, 26);
        assertEquals(1, gs.burstCount);

        // At full health, 5, a spawned heal (type 13) turns into the faster-shot pickup, type 12.
        gs.stageController.spawnEntity(gs, 13, 1, 0, 0);
        assertEquals(12, gs.entityType[16], "a heal at full health becomes a faster shot");
        Phone.clear(gs);

        // Fires for three frames with the ammo and helper pickups collected; type 1 puffs are the
        // helper's shots, the rest the fanned-out shot.
        gs.keyPressed(Phone.FIRE);
        Phone.frames(gs, 3);
        gs.keyReleased(Phone.FIRE);
        int spread = 0, helper = 0;
        for (int i = 0; i < 64; i++)
            if (gs.puffActive[i] > 0)
                if (gs.puffType[i] == 1)
                    helper++;
                else
                    spread++;
        assertEquals(7, spread, "ammo fans a shot out into seven");
        assertEquals(1, helper, "the helper fires too");
    }

    @Test
    void bombHitsAtMostSixTargetsForFiveDamage() {
        GameScreen gs = Phone.play();
        Phone.clear(gs);
        for (int i = 0; i < 8; i++)
            gs.stageController.spawnEntity(gs, 22, 1, 4 + 20 * i, 20);
        // Key code 49, key 1, sets off a bomb.
        gs.keyPressed(49);
        Phone.frames(gs, 2);
        for (int i = 0; i < 8; i++)
            assertEquals(i < 6 ? 5 : 10, gs.hp[i], "slot " + i);
        Phone.frames(gs, 6);
        assertEquals(9, gs.extraBombs, "a held key sets off one bomb");
        assertEquals(5, gs.hp[0], "and hits once");
        gs.keyReleased(49);
    }

    @Test
    void clearedStageCompletesAndTheNextOneStarts() {
        GameScreen gs = Phone.play();
        Phone.clear(gs);
        // With no enemies left, a wave index equal to the stage's wave count marks the stage as
        // done.
        gs.waveIndex = GameMath.waves[0].length;
        Phone.frames(gs, 1);
        assertTrue(gs.levelEndTime > 0, "level complete shows");
        assertTrue(Phone.until(gs, 3000, () -> gs.stageNumber == 2));
        assertEquals(1, gs.stageActive);
        assertTrue(gs.messageTimer > 0, "the stage message slides in");
        assertTrue(Phone.until(gs, 4000, () -> gs.stageActive == 0));
        assertTrue(Phone.until(gs, 1000, () -> slotOf(gs, GameMath.waves[1][0][0]) >= 0), "stage 2's first wave");

        Phone.clear(gs);
        // Stage 9 is the last of a world, so clearing it moves to world 1, stage 1.
        gs.stageNumber = 9;
        gs.waveIndex = GameMath.waves[8].length;
        assertTrue(Phone.until(gs, 3000, () -> gs.worldIndex == 1));
        assertEquals(1, gs.stageNumber, "after stage 9 the next world starts at stage 1");
    }

    @Test
    void stageSixSecondWaveIsShotDownAndStageSevenFollows() {
        GameScreen gs = Phone.play();
        Phone.clear(gs);
        gs.stageNumber = 6;
        // Wave index 1 on stage 6 makes waves[5][1], two type 14 ships and a type 30 pickup, the
        // next to spawn.
        gs.waveIndex = 1;
        int score = GameScreen.score;
        gs.keyPressed(Phone.FIRE);
        // Up to 600 frames with fire held and chargeTimer kept at 200, steering toward the first
        // type 14 ship: step compares its x + 16 with the player's x, then the key for the other
        // side is released before the needed one is pressed.
        for (int frame = 0; frame < 600 && gs.levelEndTime == 0; frame++) {
            gs.chargeTimer = 200;
            int target = slotOf(gs, 14);
            int step = target < 0 ? 0 : Integer.signum(gs.drawX[target] + 16 - gs.playerX);
            gs.keyReleased(step < 0 ? Phone.RIGHT : Phone.LEFT);
            if (step != 0)
                gs.keyPressed(step < 0 ? Phone.LEFT : Phone.RIGHT);
            Phone.frames(gs, 1);
        }
        gs.keyReleased(Phone.FIRE);
        assertTrue(gs.levelEndTime > 0, "level complete shows");
        // Two type 14 ships shot down add at least twice their score.
        assertTrue(GameScreen.score >= score + 2 * gs.spriteScores[14], "both ships were shot down");
        assertTrue(Phone.until(gs, 3000, () -> gs.stageNumber == 7));
        // Wave index 1 means stage 7's first wave has spawned.
        assertTrue(Phone.until(gs, 5000, () -> gs.waveIndex == 1), "stage 7's first wave spawns");
    }

    @Test
    void bossHeadLeadsItsBodyTowardThePlayer() {
        GameScreen gs = Phone.play();
        Phone.clear(gs);
        gs.stageNumber = 9;
        // Wave index 1 on stage 9 is the boss wave, spawned on the next frame.
        gs.waveIndex = 1;
        Phone.frames(gs, 1);
        for (int i = 0; i < 14; i++)
            assertEquals(33, gs.entityType[i], "body segment " + i);
        assertEquals(32, gs.entityType[14], "the head");
        int far = GameMath.distance(gs.drawX[14], gs.drawY[14], gs.playerX, gs.playerY);
        Phone.frames(gs, 20);
        assertTrue(GameMath.distance(gs.drawX[14], gs.drawY[14], gs.playerX, gs.playerY) < far, "the head chases the player");
        // The last body segment, slot 13, sits on entry 3 of the head's trail.
        assertEquals(gs.trailX[3] >> 10, gs.speed[13] >> 10, "the last segment rides the head's trail");
        gs.angle[14] = 100;
        // turnToward returns true once the heading is reached; 100 to 110 is a 10 degree gap with
        // steps of 16.
        for (int i = 0; i < 16 && !gs.turnToward(14, 110, 16); i++)
            ;
        assertEquals(110, gs.angle[14], "a gap narrower than a step still closes");
        int hp = gs.hp[13];
        // Marking segment 13 as hit leaves its hp unchanged for a frame.
        gs.stageController.updateCooldown(gs);
        gs.enemyHitFlags[13] = 1;
        Phone.frames(gs, 1);
        assertEquals(hp, gs.hp[13], "the boss only flashes when hit");
    }

    @Test
    void deathCostsALifeAndTheLastEndsTheGameWithAHighScore() {
        GameScreen gs = Phone.play();
        Phone.clear(gs);
        // Health 0 starts the death sequence; after 50 frames lives fall from 2 to 1 and health is
        // back to 5.
        gs.healthLevel = 0;
        gs.stageController.updateCooldown(gs);
        assertEquals(1, gs.deathTimer);
        Phone.frames(gs, 50);
        assertEquals(1, gs.lives);
        assertEquals(5, gs.healthLevel, "the stage resets");
        assertEquals(0, gs.deathTimer);

        gs.lives = 0;
        // With no lives left the game ends; 60000 lies between the default 76500 and 52400, so it
        // ranks at index 2.
        GameScreen.score = 60000;
        gs.healthLevel = 0;
        gs.stageController.updateCooldown(gs);
        Phone.frames(gs, 50);
        assertTrue(gs.dialogEndTime > System.currentTimeMillis(), "game over shows");
        assertTrue(Phone.until(gs, 7000, () -> GameScreen.gameState == 6), "back to the menu");
        assertEquals(60000, gs.stageController.scores[2]);
    }

    @Test
    void pauseContinuesOrQuitsAndHidingPauses() {
        GameScreen gs = Phone.play();
        Phone.press(gs, Phone.LEFT_SOFT);
        assertEquals(1, gs.paused);
        // While paused, tick leaves frameTick alone, as Phone.frames does.
        int tick = GameScreen.frameTick;
        gs.tick();
        assertEquals(tick, GameScreen.frameTick, "time stands still");
        Phone.press(gs, Phone.DOWN);
        assertEquals(1, gs.pauseSelection);
        Phone.press(gs, Phone.UP);
        Phone.press(gs, Phone.FIRE);
        assertEquals(0, gs.paused, "continue");

        // Hiding the canvas pauses it; down to Quit and fire return to the main menu.
        gs.hideNotify();
        assertEquals(1, gs.paused);
        Phone.press(gs, Phone.DOWN);
        Phone.press(gs, Phone.FIRE);
        assertEquals(0, gs.paused);
        assertEquals(6, GameScreen.gameState, "quit to the menu");
    }
}
