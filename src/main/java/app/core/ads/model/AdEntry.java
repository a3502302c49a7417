package app.core.ads.model;

/** A live ad request as the registry hands it out ({@link app.ads.manager.AdInfo} is the one kind). */
public abstract class AdEntry {
}
