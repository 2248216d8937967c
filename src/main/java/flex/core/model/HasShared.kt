package flex.core.model

/**
 * Интерфейс класса, который поддерживает shared данные.
 *
 * @property sharedData - shared данные
 */
public interface HasShared {
    /**
     * Not nullable: SharedData.EMPTY stands for no shared data.
     */
    public val sharedData: SharedData
}
