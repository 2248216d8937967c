package flex.core.loader.network
