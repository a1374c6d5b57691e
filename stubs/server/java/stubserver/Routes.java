package stubserver;

/** The endpoints of one part of the app. */
public interface Routes {
    void register(Router router);
}
