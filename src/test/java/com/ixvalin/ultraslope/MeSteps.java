package com.ixvalin.ultraslope;

/** Steps that the Me-tab job tests share. */
final class MeSteps {
    private MeSteps() {
    }

    /** Registers a new user over the API, logs in from the app's start and opens the Me tab. */
    static AppDriver signedInOnMe() {
        TestServer server = TestServer.start();
        String phone = TestServer.newPhone();
        server.newUser(phone, "secret1", "Ann");
        return SignIn.settle(SignIn.toMain(new AppDriver(), phone).tap("tab_me"));
    }

    /** Idles until the view with this id is visible (or not), at most 15 s. */
    static AppDriver waitShown(AppDriver app, String id, boolean shown) {
        for (int i = 0; i < 150 && app.find(id).isShown() != shown; i++) app.idle(100);
        return app;
    }
}
