/*
 * Stand-in for the game's 3D mesh renderer, which is not part of this source and is not rebuilt.
 * It lets the canvas run: the tables hold one small placeholder mesh (vertices as x, y, z
 * triples, faces as vertex index triples, as GameScreen.buildMesh reads them), and init, render
 * and reset draw and keep nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MeshRenderer
{
    public static int introVertices[] = { 0, 0, 0, 8, 0, 0, 0, 8, 0 };
    public static int introFaces[] = { 0, 1, 2 };
    public static int propVertices[] = { 0, 0, 0, 8, 0, 0, 0, 8, 0 };
    public static int propFaces[] = { 0, 1, 2 };
    public static int modelAVertices[] = { 0, 0, 0, 8, 0, 0, 0, 8, 0 };
    public static int modelAFaces[] = { 0, 1, 2 };
    public static int modelAFaceOrder[] = { 0 };
    public static int modelBVertices[] = { 0, 0, 0, 8, 0, 0, 0, 8, 0 };
    public static int modelBFaces[] = { 0, 1, 2 };
    public static int modelBFaceOrder[] = { 0 };

    public void init(GameScreen gameScreen)
    {
    }

    public void render(GameScreen gameScreen, Graphics graphics, boolean flag)
    {
    }

    public void reset()
    {
    }
}
