package unnamed;

/**
 * A scene, drawn inside its parent scene (null for the top one).
 */
public abstract class SceneBase {
	protected final SceneBase parent;

	protected SceneBase(SceneBase parent) {
		this.parent = parent;
	}
}//SceneBase
