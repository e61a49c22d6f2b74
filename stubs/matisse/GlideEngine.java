// Stand-in for Matisse's GlideEngine (matisse.*): the thumbnail loader of Matisse's own album screen.
// The stand-in picker is the system's, which draws its own thumbnails, so it loads nothing.
package matisse;

public class GlideEngine {
}
