package tai.picture.editor.entity;

/**
 * Posted on EventBus when a new work has been saved.
 */
public class RefreshWorksEvent {
}
