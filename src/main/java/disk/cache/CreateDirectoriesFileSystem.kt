/*
 * Wraps another file system and forwards each operation to it. sink first creates any missing
 * parent directories, outermost first, then opens the file. list returns a sorted copy of the
 * delegate's listing, and metadata rebuilds a copy when there is a symlink target. appendingSink
 * creates no directories.
 */
package disk.cache

import collectionutil.ListUtils
import collectionutil.NavDeque
import filemeta.FileMetadata
import fileio.FileHandle
import fileio.FileSystem
import fileio.ForwardingFileSystem
import fileio.Path2
import fileio.Sink
import java.io.IOException

/**
 * A decorator of an existing file system instance that creates missing parent directories
 * when a sink is opened.
 */
class CreateDirectoriesFileSystem(
    @JvmField val delegate: FileSystem
) : ForwardingFileSystem() {
    override fun createFile(path: Path2) {
        delegate.createFile(path)
    }

    /**
     * Copies the delegate's listing into a new list before sorting, so the delegate's result is
     * never reordered.
     */
    override fun list(dir: Path2): List<Path2> {
        val iterable: Iterable<Path2> = delegate.list(dir)
        val list = ArrayList<Path2>()
        for (path in iterable) {
            list.add(path)
        }
        ListUtils.sort(list)
        return list
    }

    /**
     * Returns null when the delegate has no metadata, and the same object when there is no symlink
     * target.
     */
    override fun metadata(path: Path2): FileMetadata? {
        val metadata = delegate.metadata(path) ?: return null
        val symlinkTarget = metadata.symlinkTarget ?: return metadata
        val extras = metadata.extras
        return FileMetadata(
            isRegularFile = metadata.isRegularFile,
            isDirectory = metadata.isDirectory,
            symlinkTarget = symlinkTarget,
            size = metadata.size,
            createdAtMillis = metadata.createdAtMillis,
            lastModifiedAtMillis = metadata.lastModifiedAtMillis,
            lastAccessedAtMillis = metadata.lastAccessedAtMillis,
            extras = extras
        )
    }

    override fun source(file: Path2): FileHandle = delegate.source(file)

    /**
     * Writing a/b/c.txt when only a exists creates a/b. When none exist it creates a, then a/b,
     * because a parent must exist before its child. A file with no parent goes straight to the
     * delegate.
     */
    override fun sink(file: Path2): Sink {
        file.parent()?.let { parent ->
            // Collect the missing ancestors, outermost first.
            val ancestors = NavDeque<Path2>().apply {
                var path: Path2? = parent
                // The ancestors are checked and created through this file system.
                while (path != null && !exists(path)) {
                    addFirst(path)
                    path = path.parent()
                }
            }
            for (dir in ancestors) {
                // A failed create is tolerated if the directory exists anyway, for example made by
                // another thread in between.
                if (runCatching { delegate.createDirectory(dir) }.isFailure) {
                    val dirMetadata = delegate.metadata(dir)
                    if (dirMetadata == null || !dirMetadata.isDirectory) {
                        throw IOException("failed to create directory: $dir")
                    }
                }
            }
        }
        // The sink is opened only after all ancestors exist.
        return delegate.sink(file)
    }

    override fun appendingSink(file: Path2): Sink {
        return delegate.appendingSink(file)
    }

    override fun atomicMove(source: Path2, target: Path2) {
        delegate.atomicMove(source, target)
    }

    /**
     * For example, "CreateDirectoriesFileSystem(" followed by the delegate's own string and ")".
     */
    override fun toString() = "${CreateDirectoriesFileSystem::class.simpleName}($delegate)"
}
