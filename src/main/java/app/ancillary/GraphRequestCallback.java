package app.ancillary;

/**
 * This holds the handler that created it and is passed into the graph request built by
 * FacebookLoginHandler.
 */
public class GraphRequestCallback implements g.f.v.d_2 {
    public final FacebookLoginHandler handler;

    public GraphRequestCallback(FacebookLoginHandler facebookLoginHandler) {
        this.handler = facebookLoginHandler;
    }
}
