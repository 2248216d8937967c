package flex.tag
