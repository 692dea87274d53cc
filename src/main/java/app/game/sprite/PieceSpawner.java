/*
 * Timer callback registered by GameScreen.onEnter. On each tick while play is active, it adds
 * score, may raise the level, and appends ChessPiece or Ghost actors in row gridSize - 2 to that
 * GameScreen's pieces. It reads the king's x and spawnCounter from the same screen to send pawns
 * at a king that waits at an edge, and reads GameUi.rooks to limit rooks.
 */
package app.game.sprite;

import app.ui.GameUi;
import game.engine.Callback;
import game.engine.GameEngine;
import game.engine.Scene;

import processing.core.PApplet;

/**
 * Timer callback that spawns new pieces onto the board
 */
public class PieceSpawner implements Callback {
    public final GameScreen game;
    public final Scene screen;

    public PieceSpawner(GameScreen game, Scene screen) {
        this.game = game;
        this.screen = screen;
    }

    @Override
    public void accept(Object o) {
        if (!KingGame.running || KingGame.showReminder || KingGame.paused) return;
        KingGame.score += KingGame.level;
        int timerCount = (int) game.getElapsed();
        // Level rises when the whole elapsed seconds are a multiple of level * 5, for example 15
        // or 30 at level 3, and it stops at maxLevel.
        if (timerCount % (KingGame.level * 5) == 0) {
            if (KingGame.level < KingGame.maxLevel) {
                KingGame.level++;
            }
        }

        // Score and level still advance when 8 or more pieces are on the board; only spawning is
        // skipped.
        if (game.pieces.size() >= 8) {
            return;
        }

        // a king staying at either edge of the board gets a pawn sent at it
        boolean edgeSpawnFlag = game.king.x <= KingGame.tileSize;
        boolean otherEdgeSpawnFlag = game.king.x >= (KingGame.tileSize * 6.0f);
        if (edgeSpawnFlag || otherEdgeSpawnFlag) {
            // The third consecutive edge tick, with the counter already at 2, sends a pawn at
            // column 0 or 7 and resets the counter; leaving the edge resets it too.
            if (game.spawnCounter > 1) {
                game.spawnCounter = 0;
                Piece p = new ChessPiece(screen, ChessPiece.Kind.PAWN);
                p.placeAt(edgeSpawnFlag ? 0 : 7, KingGame.gridSize - 2);
                game.pieces.add(p);
                KingGame.spawnerSound.play();
            } else {
                game.spawnCounter++;
            }
        } else {
            game.spawnCounter = 0;
        }

        int piecesToCreate = PApplet.b(KingGame.level % 2, 1, 2);
        // Any roll equal to the last accepted kind is discarded. Inside a do-while, continue jumps
        // to the condition, which still holds, so the loop rolls again without counting.
        ChessPiece.Kind lastPiece = ChessPiece.Kind.KING;

        // keep rolling until enough pieces have been placed
        int created = 0;
        GameEngine.instance.a((long) GameEngine.instance.i());
        do {
            int kindIndex = (int) GameEngine.instance.b(1.0f, 5.0f);
            int x = (int) GameEngine.instance.b(0.0f, 7.0f);
            float luckNo = GameEngine.instance.b(1.0f, 10000.0f);

            // A ghost ends the tick at once, even if fewer than piecesToCreate pieces were placed;
            // it needs luckNo strictly between 1800 and 2000, no active bonus and an even
            // timerCount.
            if (luckNo > 1800 && luckNo < 2000 && !game.bonusActive && timerCount % 2 == 0) {
                Ghost g = new Ghost(screen);
                g.placeAt(x, KingGame.gridSize - 2);
                game.pieces.add(g);
                KingGame.spawnerSound.play();
                return;
            }

            ChessPiece.Kind activePiece = ChessPiece.Kind.values()[kindIndex];
            if (activePiece == lastPiece) {
                continue;
            }

            if (activePiece == ChessPiece.Kind.ROOK) {
                // Any rook above this line blocks new rooks; for example, centerY 600 and tileSize
                // 100 give a cutoff y of 400.
                float rookRegion = KingGame.centerY - (KingGame.tileSize * 2.0f);
                int dontSpawnIt = 0;
                for (ChessPiece p : GameUi.rooks) {
                    if (p.y < rookRegion) {
                        dontSpawnIt++;
                    }
                }

                if (dontSpawnIt >= 1) continue;
            }

            int queenRoll = PApplet.d(GameEngine.instance.b(1.0f, 200.0f));
            // This needs an even queenRoll above 186 and an even timerCount; lastPiece then
            // records QUEEN rather than the kind that was rolled.
            if (queenRoll % 2 == 0 && queenRoll > 186 && timerCount % 2 == 0) {
                activePiece = ChessPiece.Kind.QUEEN;
                KingGame.spawnerSound.play();
            }

            Piece p = new ChessPiece(screen, activePiece);
            p.placeAt(x, KingGame.gridSize - 2);
            game.pieces.add(p);
            created++;
            lastPiece = activePiece;
        } while (created < piecesToCreate);

    }
}
