// Stand-in for Matisse's CaptureStrategy (matisse.*): where a taken photo goes and the FileProvider
// authority that shares it.
package matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
