/*
 * Flutter plugin that, on attach, builds an InstanceManager over two PDF registries and new id
 * maps and registers it on the engine's binary messenger. On detach it calls the same setup with
 * null and empties both registries.
 */
package plugin.documents

import android.annotation.TargetApi
import android.util.SparseArray
import app.imagecache.InstanceManager
import flutter.plugin.FlutterPlugin
import app.pdf.PdfDocumentRegistry

/**
 * The annotation only stops lint from flagging API 21 calls. It adds no runtime check of the
 * device level.
 */
@TargetApi(21)
class DocumentsPlugin : FlutterPlugin {
  private val documents = PdfDocumentRegistry(0)
  private val pages = PdfDocumentRegistry(1)

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    InstanceManager.setUpChannels(
        flutterPluginBinding.binaryMessenger,
        InstanceManager(
            flutterPluginBinding,
            documents = documents,
            pages = pages,
            documentIds = SparseArray(),
            pageIds = SparseArray()
        ))
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    InstanceManager.setUpChannels(binding.binaryMessenger, null)
    // The registries belong to the plugin instance and survive detach, so clearing them stops a
    // later attach from seeing old entries.
    documents.documents.clear()
    pages.documents.clear()
  }
}
